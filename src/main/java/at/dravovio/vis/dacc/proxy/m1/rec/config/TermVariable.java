package at.dravovio.vis.dacc.proxy.m1.rec.config;

import at.dravovio.vis.dacc.rec.config.IConfig;
import at.dravovio.vis.dacc.rec.config.IVariable;

/**
 * <p> Description: This class defines a Term to be used in
 * trigger definitions </p>
 */
public class TermVariable extends Term
{

   private IVariable term = null;
   private boolean isOldValue = false;

   public TermVariable( IVariable term )
   {
      this.term = term;
   }

   /**
    * Config must not be null. The variable has to be among both the work and the record variables;
    * missing from either gives false.
    */
   public boolean validateTerm( IConfig config )
   {
      // check if term should be sampled..
      if ( !config.getVariables().getWorkVariables().contains( term ) )
         return false;
      // check if the term's value is logged...
      if ( !config.getVariables().getRecordVariables().contains( term ) )
      {
         return false;
      }

      return true;
   }

   public IVariable getTerm()
   {
      return term;
   }

   public void setTerm( IVariable term )
   {
      this.term = term;
   }

   /**
    * Gets the old value of the variable.
    * @return <code>true</code> if the old value of the variable
    * is used, <code>false</code> otherwise.
    */
   public boolean isOldValue()
   {
      return this.isOldValue;
   }

   /**
    * Sets the old value of the variable.
    * @param isOldValue If <code>true</code>, the old value of the variable
    * is used. If <code>false</code>, no old value is used.
    */
   public void setOldValue( boolean isOldValue )
   {
      this.isOldValue = isOldValue;
   }

   public String paramString()
   {
      String temp = printOpenBrackets();
      // Token then index, e.g. token "S" and index 0 give "S0". The "_" suffix marks the old
      // value, as in the "S0_" form read by the parser.
      temp = temp + term.getToken() + term.getIndex();
      if ( isOldValue() )
      {
         temp += "_";
      }
      temp += printCloseBrackets();
      return temp;
   }

   public String toXMLString()
   {
      return this.paramString();
   }

   public String toConfigString()
   {
      return this.paramString();
   }
}
