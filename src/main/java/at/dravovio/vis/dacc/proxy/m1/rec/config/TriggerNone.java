/*
 * Stands for no trigger, yielding empty config and debug strings and appending no XML.
 */
package at.dravovio.vis.dacc.proxy.m1.rec.config;

public class TriggerNone extends AbstractTrigger
{

   public String paramString()
   {
      return "";
   }

   public void appendXMLConfig( StringBuffer buf, int indent )
   {
   }

   public String toConfigString()
   {
      return "";
   }

}
