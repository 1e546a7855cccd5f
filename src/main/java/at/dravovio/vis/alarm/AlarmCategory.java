package at.dravovio.vis.alarm;

import at.dravovio.util.Configurable;
import at.dravovio.util.xml.XMLConfigPersistable;
import at.dravovio.vis.dacc.CommunicationException;

import java.io.IOException;
import java.util.Vector;

// ----------------------------------------------------------------------------

/**
 * AlarmCategory - interface for a category of alarms
 * It allows to control a category of alarms, to activate, to deactivate
 * and to delete this category
 * If reading from server fails, it registers all RefreshExceptionListener
 * and catches at any read action the exceptions and registers it
 * at a specific listener
 *
 */
public interface AlarmCategory extends XMLConfigPersistable, Configurable
{

  // ------------------------------------------------------------------------
  // public methods
  /** Returns the AlarmServer, which is responsible for this category
   * @return the AlarmServer, which is responsible for this category
   */
  public AlarmServer getAlarmServer();
  /** Returns the Category as String
   * @return the Category as String
   */
  public String getCategory();
  /** Returns the Id
   * @return the Id
   */
  public int getId();
  /** Sets the priority
   * @param priority the priority to be set */
  public void setPriority(int priority);
  /** Returns the priority
   * @return the priority */
  public int getPriority();
  /** Activates the Category at the Server (so it generates Alarms)
   * @throws IOException if the category fails on reading, or if it fails 
   *         on setting the status
   * @throws CommunicationException if Communication fails during reading or 
   *        setting
   */
  public void activate() throws IOException, CommunicationException;
  /** Deactivates the Category at the Server (so it does not generate Alarms)
   * @throws IOException if the category fails on reading, or if it fails 
   *         on setting the status
   * @throws CommunicationException if Communication fails during reading or 
   *        setting     
   */
  public void deactivate() throws IOException, CommunicationException;
  /** Returns information, if the Category is activated (generates Alarms) or not
   * @return information, if the Category is activated (generates Alarms) or not
   */
  public boolean isActive();
  /** Refreshes the Alarm State of the Category from the Server, all former stored
   *  AlarmStates are deleted in the category
   * @throws IOException if the category fails on reading
   * @throws CommunicationException if Communication fails during reading
   * @return Vector with all alarms   
   */
  public Vector refreshAlarms() throws IOException, CommunicationException;
  /** Returns a Vector of Alarms with the former queryed Alarm State of the Category
   * @return a Vector of Alarms with the former queryed Alarm State of the Category
   */
  public Vector getAlarms();
  /** Deletes all Alarms of the Category at the Server
   * @throws IOException if the category fails on deleting at server
   * @throws CommunicationException if Communication fails durin deleting at server
   */
  public void deleteAlarms() throws IOException, CommunicationException;
  /** Deletes a specific Alarm of the Category at the Server
    * @param alarm the Alarm to be deleted
   * @throws IOException if the category fails on deleting at server
   * @throws CommunicationException if Communication fails during deleting at server
   */
  public void deleteAlarm( Alarm alarm ) throws IOException, CommunicationException;



} // end interface AlarmCategory
