package at.dravovio.vis.alarm;

import at.dravovio.util.Configurable;
import at.dravovio.util.xml.XMLConfigPersistable;
import at.dravovio.vis.dacc.Project;

import java.util.Enumeration;

// ----------------------------------------------------------------------------

/**
 * AlarmDispatcher - interface for all alarmDispatcher ( queue out of alarmServer ) ( thread )
 *
 */
public interface AlarmDispatcher extends Runnable, Configurable, XMLConfigPersistable
{
  // ------------------------------------------------------------------------
  // public methods
  /** starts the Dispatcher (creates all projects items) */
  public void startDispatcher( );
  /** stops the Dispatcher (destroys all project items) */
  public void stopDispatcher( );
  /** Returns, if Dispatcher is running
   * @return true, if Dispatcher is running
   */
  public boolean isRunning();
  /** returns Project of this Alarm-Dispatcher
   * @return Project of this Alarm-Dispatcher
   */
  public Project getProject();
  /** returns name of this Alarm-Dispatcher
   * @return name of this Alarm-Dispatcher
   */
  public String getName();
  /** returns AlarmQueue of this Alarm-Dispatcher
   * @return AlarmQueue of this Dispatcher
   */
  public AlarmQueue getAlarmQueue();

  /** with this method a AlarmServer-object must be created for each projectItem
   * @param alarmServerClass Class of AlarmServer for creation
   * @param projectItem name of projectItem for creation
   * @exception InstantiationException if creating failed or alarmServer exists
   * @return created AlarmServer
   */
  public AlarmServer createAlarmServer( String alarmServerClass,
                                        String projectItem )
                    throws InstantiationException;
  /** with this method a already created AlarmServer-object must be added
   * @param alarmServer AlarmServer-object that was created
   * @exception InstantiationException if adding failed or alarmServer exists
   */
  public void addAlarmServer( AlarmServer alarmServer )
                    throws InstantiationException;
  /** returns AlarmServer
   * @param alarmServerName name of AlarmServer to get
   * @return AlarmServer or null if not exists
   */
  public AlarmServer getAlarmServer( String alarmServerName );
  /** returns all AlarmServers
   * @return all AlarmServer
   */
  public Enumeration getAlarmServer();
  /** removes a AlarmServer
   * @param alarmServerName name of AlarmServer
   */
  public void removeAlarmServer( String alarmServerName );
  /** removes a AlarmServer
   * @param alarmServer AlarmServer-object to remove
   */
  public void removeAlarmServer( AlarmServer alarmServer );
  /** removes all AlarmServers */
  public void removeAllAlarmServer();

  // ------------------------------------------------------------------------
  // public methods for alarmconsumer
  /** with this method an AlarmConsumer-object must be created
   * @param alarmConsumerClass class of the AlarmConsumer-object to create
   * @param consumerName name of the AlarmConsumer-object to create
   * @exception InstantiationException if creating failed or alarmConsumer exists
   * @return created AlarmConsumer
   */
  public AlarmConsumer createAlarmConsumer( String alarmConsumerClass,
                                            String consumerName )
                    throws InstantiationException;
  /** with this method an already created AlarmConsumer-object must be added
   * @param alarmConsumer AlarmConsumer-object that was created
   * @exception InstantiationException if adding failed or alarmConsumer exists
   */
  public void addAlarmConsumer( AlarmConsumer alarmConsumer )
                    throws InstantiationException;
  /** returns AlarmConsumer
   * @param alarmConsumerName name of AlarmConsumer to get
   * @return AlarmConsumer or null if not exists
   */
  public AlarmConsumer getAlarmConsumer( String alarmConsumerName );
  /** returns all AlarmConsumer
   * @return all AlarmConsumer
   */
  public Enumeration getAlarmConsumer();
  /** removes a AlarmConsumer
   * @param alarmConsumerName name of the AlarmConsumer-object that was to be removed from dispatcher
   */
  public void removeAlarmConsumer( String alarmConsumerName );
  /** removes a AlarmConsumer
   * @param consumer AlarmConsumer-object that was to be removed from dispatcher
   */
  public void removeAlarmConsumer( AlarmConsumer consumer );
  /** removes all AlarmConsumer */
  public void removeAllAlarmConsumer();


} // end interface AlarmDispatcher
