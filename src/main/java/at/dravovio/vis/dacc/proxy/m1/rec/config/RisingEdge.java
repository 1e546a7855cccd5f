package at.dravovio.vis.dacc.proxy.m1.rec.config;

import at.dravovio.vis.dacc.rec.config.IConfig;

/**
 * Rising edge: the old value of the variable is at or below
 * the trigger level and the current value is above it.
 */
public final class RisingEdge extends AbstractEdge
{
   public RisingEdge()
   {
   }

   public RisingEdge( TermVariable variable, TermNumber triggerLevel )
   {
      super( variable, triggerLevel );
   }

   public boolean validateTerm( IConfig config )
   {
      return false;
   }

   public String paramString()
   {
      // The "_" marks the old value. For a variable S0 and level 5.0 this gives "((S0_ <= 5.0) AND
      // (S0 > 5.0))".
      return "((" + this.getTermVariable().paramString() + "_ " + "<=" + " " + this.getTriggerLevel().paramString() + ") " + "AND" + " (" + this.getTermVariable().paramString() + " " + ">" + " " + this.getTriggerLevel().paramString() + "))";
   }

   public String toConfigString()
   {
      return paramString();
   }

   public String toXMLString()
   {
      // Same expression as paramString, with '<' and '>' written as XML entities.
      return "((" + this.getTermVariable().paramString() + "_ " + "&lt;" + "= " + this.getTriggerLevel().paramString() + ") " + "AND" + " (" + this.getTermVariable().paramString() + " " + "&gt;" + " " + this.getTriggerLevel().paramString() + "))";
   }

}
