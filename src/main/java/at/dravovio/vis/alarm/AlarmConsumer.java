package at.dravovio.vis.alarm;

import at.dravovio.util.Configurable;
import at.dravovio.util.xml.XMLConfigPersistable;
import at.dravovio.vis.dacc.Project;

import java.util.Vector;

// ----------------------------------------------------------------------------

/**
 * AlarmConsumer - interface for all alarmConsumer
 *
 */
public interface AlarmConsumer extends Runnable, Configurable, XMLConfigPersistable
{
  // ------------------------------------------------------------------------
  // public methods
  /** returns Project of this Alarm-Consumer
   * @return Project of this Alarm-Consumer
   */
  public Project getProject();
  /** returns AlarmDispatcher of this Alarm-Consumer
   * @return AlarmDispatcher of this Alarm-Consumer
   */
  public AlarmDispatcher getAlarmDispatcher();
  /** returns name of this Alarm-Consumer
   * @return name of this Alarm-Consumer
   */
  public String getName();
  /** returns AlarmQueue of this Alarm-Consumer
   * @return AlarmQueue of this Alarm-Consumer
   */
  public AlarmQueue getAlarmQueue();
  /** starts the consumer (gives the queue free) */
  public void startConsumer( );
  /** stops the consumer (locks the queue) */
  public void stopConsumer( );
  /** Returns, if Consumer is running
   * @return true, if Consumer is running
   */
  public boolean isRunning();
  /** adds a AlarmCategory to consume
   * @param alarmCategory AlarmCategory to be added
   */
  public void addCategory( AlarmCategory alarmCategory );
  /** removes a AlarmCategory from consume
   * @param alarmCategory AlarmCategory to be removed
   */
  public void removeCategory( AlarmCategory alarmCategory );
  /** removes all AlarmCategories from consume */
  public void removeAllCategories( );
  /** returns all configured Categories
   * @return Vector with all configured Categories
   */
  public Vector getConfiguredCategories();
  /** returns information, if category is configured at Consumer
   * @return information, if category is configured at Consumer
   * @param category Category to check if configured
   */
  public boolean isCatgoryConfigured( AlarmCategory category );

  // ------------------------------------------------------------------------
  /** adds a Condition to consume
   * @param consumeCondition Condition to be added
   */
  public void addConsumeCondition( AlarmConsumeCondition consumeCondition );
  /** removes a Condition from consume
   * @param consumeCondition Condition to be removed
   */
  public void removeConsumeCondition( AlarmConsumeCondition consumeCondition );
  /** removes all Conditions from consume */
  public void removeAllConsumeConditions( );
  /** returns all configured Conditions
   * @return Vector with all configured Conditions
   */
  public Vector getConsumeConditions();

} // end interface AlarmConsumer
