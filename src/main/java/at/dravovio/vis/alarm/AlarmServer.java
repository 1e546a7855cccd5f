package at.dravovio.vis.alarm;

import at.dravovio.util.Configurable;
import at.dravovio.util.xml.XMLConfigPersistable;
import at.dravovio.vis.dacc.CommunicationException;
import at.dravovio.vis.dacc.Project;

import java.io.IOException;
import java.util.Vector;

// ----------------------------------------------------------------------------

/**
 * AlarmServer - interface for all alarmservers
 * Implements the access to all AlarmCategories of a system ( set active,
 * set inactive, get current alarms for active categories, request alarm home,
 * delete alarms, ... )
 *
 */
public interface AlarmServer extends Runnable, Configurable, XMLConfigPersistable
{
  // ------------------------------------------------------------------------
  // public methods
  /** returns Project of this Server
    * @return project instance of this alarm server
    */
  public Project getProject();
  /** returns the alarm dispatcher for this alarm server
    * @return alarm dispatcher for this alarm server
    */
  public AlarmDispatcher getAlarmDispatcher();
  /** returns name of this server
    * @return name of this AlarmServer
    */
  public String getName();

  /** creates connection to server -- but does not activate
    * any monitoring or something like that
   */
  public void startServer( );
  /** destroys connection to server */
  public void stopServer( );
  /** Returns, if Server is running
   * @return true, if Server is running
   */
  public boolean isRunning();

  /** returns all supported Categories
   * @return Vector of all supported Categories as String
   */
  public Vector getSupportedCategories();
  /** returns true, if Category is supported
    * @param category category to check as String
    * @return true, if Category is supported, or false
    */
  public boolean isSupportedCategory( String category );
  /** returns the corresponding Id to a category (for access to device)
    * @param category Category to get id from
    * @return id of the requestet category
    * @exception NotSupportedCategoryException if category is not supported
    */
  public int getCategoryId( String category ) throws NotSupportedCategoryException;

  /** adds a AlarmCategory to the AlarmServer and generates connection at server
   * @param alarmCategory alarmCategory to add
   * @exception NotSupportedCategoryException if alarmCategory is not supported
   */
  public void addCategory( AlarmCategory alarmCategory ) throws NotSupportedCategoryException;
  /** removes a AlarmCategory to the AlarmServer and closes connection at server*/
  public void removeCategory( AlarmCategory alarmCategory );
  /** removes all AlarmCategory's to the AlarmServer and closes connections at server*/
  public void removeAllCategories( );
  /** returns all configured Categories
   * @return Vector with all configured Categories
   */
  public Vector getConfiguredCategories();
  /** returns true, if the category is configured at the alarmServer
   * @return true, if the category is configured at the alarmServer
   */
  public boolean isCategoryConfigured( AlarmCategory category);

  /** activates the AlarmCategory for this AlarmServer
   * @param alarmCategory alarmCategory to activate
   * @throws IOException if category fails on starting monitoring at server
   * @throws CommunicationException if Communication fails at starting monitoring at server
   */
  public void activateCategory( AlarmCategory alarmCategory ) throws IOException, CommunicationException;
  /** activates all AlarmCategory's for this AlarmServer
   * @throws IOException if category fails on starting monitoring at server
   * @throws CommunicationException if Communication fails at starting monitoring at server
   */
  public void activateAllCategories( ) throws IOException, CommunicationException;
  /** returns true, if the category is active at the alarmServer
   * @param alarmCategory Category to check activity of
   * @return true, if the category is active at the alarmServer
   */
  public boolean isCategoryActive( AlarmCategory alarmCategory);
  /** deactivates the AlarmCategory for this AlarmServer
   * @param alarmCategory alarmCategory to deactivate
   * @throws IOException if category fails on starting monitoring at server
   * @throws CommunicationException if Communication fails at starting monitoring at server
   */
  public void deactivateCategory( AlarmCategory alarmCategory ) throws IOException, CommunicationException;
  /** deactivates all AlarmCategory's for this AlarmServer */
  public void deactivateAllCategories( );

  /** triggers a refresh of the category and returns all current active alarms
   * of a category for this AlarmServer
   * @return all current active alarms of a category
   * @param category Category from which to get alarms
   */
  public Vector getAlarms( AlarmCategory category );
  /** triggers a refresh of the category's and returns all current active alarms
   * of all categories for this AlarmServer
   * @return all current active alarms of all categories
   */
  public Vector getAllAlarms();
  /** deletes a alarm at the AlarmServer
   * @param alarm alarm to delete
   * @throws IOException if category fails on deleting status at server
   * @throws CommunicationException if communication fails at deleting status at server
   */
  public void deleteAlarm( Alarm alarm ) throws IOException, CommunicationException;
  /** deletes all alarms of a category at the AlarmServer
   * @param category alarmCategory of which to delete alarms
   * @throws IOException if category fails on deleting status at server
   * @throws CommunicationException if communication fails at deleting status at server
   */
  public void deleteAlarms( AlarmCategory category ) throws IOException, CommunicationException;
  /** deletes all alarms of all categories at the AlarmServer
   * @throws IOException if category/ies fails on deleting status at server
   * @throws CommunicationException if communication fails at deleting status at server
   */
  public void deleteAllAlarms( ) throws IOException, CommunicationException;

  /** adds a AlarmCategoryRefreshExceptionListener to get informed by
   * AlarmCategoryRefreshExeption's
   * @param listener A listener for refresh exceptions from this AlarmServer
   */
  public void addAlarmCategoryRefreshExceptionListener( IAlarmCategoryRefreshExceptionListener listener );
  /** removes a AlarmCategoryRefreshExceptionListener so it does not get informed
   * by AlarmCategoryRefreshExeption's
   * @param listener type<IAlarmCategoryRefreshExeptionListener> to be removed
   */
  public void removeAlarmCategoryRefreshExceptionListener( IAlarmCategoryRefreshExceptionListener listener );
  /** removes all AlarmCategoryRefreshExceptionListener's */
  public void removeAllAlarmCategoryRefreshExceptionListeners( );

} // end interface AlarmServer
