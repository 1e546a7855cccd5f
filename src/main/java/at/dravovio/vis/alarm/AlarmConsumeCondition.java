package at.dravovio.vis.alarm;

import at.dravovio.util.xml.XMLConfigPersistable;

// ----------------------------------------------------------------------------

/**
 * AlarmConsumeCondition - interface for all alarmConsumeConditions for use at
 * AlarmConsumer from AlarmDispatcher
 *
 */
public interface AlarmConsumeCondition extends XMLConfigPersistable
{
  // ------------------------------------------------------------------------
  // public methods
  /** Returns, if condition is fulfilled
   * @return true, if condition is fulfilled
   */
  public boolean isMatching();

} // end interface AlarmConsumeCondition
