package at.dravovio.vis.dacc.proxy.m1.rec.qtr.config;

import at.dravovio.vis.dacc.proxy.m1.rec.config.AbstractTrigger;
import at.dravovio.vis.dacc.rec.config.IVariable;

/** 
 * Trigger holder without state: the getters return null and
 * setMainTrigger ignores its argument.
 */
public class QtrTriggers
{

   public AbstractTrigger getMainTrigger()
   {
      return null;
   }

   public void setMainTrigger(AbstractTrigger trigger)
   {
   }

   public AbstractTrigger getPostTrigger(IVariable recordVar)
   {
      return null;
   }

}
