package at.dravovio.vis.dacc.proxy.m1.rec.config;

import at.dravovio.vis.dacc.rec.config.IConfig;

/**
 * <p> Title: LevelTrigger </p>
 * <p> Description: This class defines a level trigger
 * for an interrupt. </p>
 */
public class LevelTrigger extends Term
{

   TermVariable variable = null;
   Operator operator = null;
   TermNumber level = null;

   public LevelTrigger()
   {
   }

   /**
    *Constructor
    */
   public LevelTrigger( TermVariable termVariable, Operator op, TermNumber level )
   {
      this.variable = termVariable;
      this.operator = op;
      this.level = level;
   }

   public boolean validateTerm( IConfig config )
   {
      return true;
   }

   public TermNumber getLevel()
   {
      return this.level;
   }

   public void setLevel( TermNumber level )
   {
      // Null is ignored, so a setter can fill a field but never clear it.
      if ( level != null )
      {
         this.level = level;
      }
   }

   public Operator getOperator()
   {
      return this.operator;
   }

   public void setOperator( Operator operator )
   {
      if ( operator != null )
      {
         this.operator = operator;
      }
   }

   public TermVariable getTermVariable()
   {
      return this.variable;
   }

   public void setTermVariable( TermVariable variable )
   {
      if ( variable != null )
      {
         this.variable = variable;
      }
   }

   public String paramString()
   {
      // All three parts must be set. After the no-argument constructor this throws
      // NullPointerException until each setter has received a value.
      return this.variable.paramString() + " " + operator.paramString() + " " + level.paramString();
   }

   public String toConfigString()
   {
      return this.paramString();
   }

   public String toXMLString()
   {
      // Only the operator is escaped for XML, e.g. "<" becomes "&lt;". Variable and level give
      // their plain strings.
      return this.variable.toXMLString() + " " + operator.toXMLString() + " " + level.toXMLString();
   }

}
