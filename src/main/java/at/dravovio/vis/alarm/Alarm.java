package at.dravovio.vis.alarm;

import at.dravovio.sys.log.Category;

// ----------------------------------------------------------------------------
/**
 * Alarm - class for all alarms
 *
 */
public class Alarm
{
  // ------------------------------------------------------------------------
  // logger

  private static Category logger = Category.getInstance(
                                        Alarm.class );

  // ------------------------------------------------------------------------
  // fields

  private AlarmServer server = null; // Server of the Alarm
  private AlarmCategory category = null;

  /**
   * The id is assigned by the server and used to address this alarm there. It never changes after
   * construction.
   */
  private int id = 0; // Id defined from the Server (for Alarm Access (delete, jump to symbol etc.))

  private AlarmState actAlarmState = null;
  private AlarmState prevAlarmState = null;

  private long alarmCode = 0;

  // ------------------------------------------------------------------------
  // constructor

  /** Creates a new instance of Alarm */
  public Alarm( AlarmServer server, AlarmCategory category, int id, AlarmState initAlarmState, long alarmCode )
  {
    this.server = server;
    this.category = category;
    this.id = id;
    // State and timestamp are copied into a new AlarmState, so later changes to the caller's
    // object do not reach this alarm. initAlarmState must not be null.
    this.actAlarmState = new AlarmState( initAlarmState.getState() );
    this.actAlarmState.setTimeStamp( initAlarmState.getTimeStamp() );
    this.alarmCode = alarmCode;
  }

  // ------------------------------------------------------------------------
  // public methods

  /** Returns the Server, which is responsible for the Alarm */
  public AlarmServer getAlarmServer()
  {
    return this.server;
  }

  /** Returns the AlarmCategory of the Alarm */
  public AlarmCategory getCategory()
  {
    return this.category;
  }

  /** Returns the Id, for Access of the Alarm at the Server */
  public int getId()
  {
    return this.id;
  }

  /** Returns the actual AlarmState as clone */
  public AlarmState getActAlarmState()
  {
    // A copy is returned so callers cannot alter the stored state or its timestamp.
    AlarmState alarmState = new AlarmState( this.actAlarmState.getState() );
    alarmState.setTimeStamp( this.actAlarmState.getTimeStamp() );
    return alarmState;
  }

  /** Sets the AlarmState, but only if it differs from previous AlarmState
    * @return true, if the AlarmState is set, false when not set (state not changed or invalid) */
  public boolean setAlarmState( AlarmState alarmState )
  {
    if ( alarmState == null )
    {
      logger.warn( "Alarm.setAlarmState: AlarmState 'null' not valid!" );
      return false;
    }
    // Only the state string is compared. The same state with a new timestamp is ignored and
    // returns false.
    if ( this.actAlarmState.getState().equals( alarmState.getState() ))
    { // No Alarm Change
      return false;
    }

    if ( logger.isInfoEnabled() )
    {
      String msg = "Alarm.setAlarmState: Alarm changed from '" +
                    this.actAlarmState.getState() +
                    "' to '" + alarmState.getState() + "'.";
      logger.info( msg );
    }

    // Only one step of history is kept; the older previous state is dropped.
    this.prevAlarmState = this.actAlarmState;
    this.actAlarmState = new AlarmState( alarmState.getState() );
    this.actAlarmState.setTimeStamp( alarmState.getTimeStamp() );
    return true;
  }

  /** Returns the previous AlarmState as clone, null if no previous AlarmState */
  public AlarmState getPreviousAlarmState()
  {
    // Stays null until the first setAlarmState that changes the state.
    if ( this.prevAlarmState == null )
    {
      return null;
    }

    AlarmState alarmState = new AlarmState( this.prevAlarmState.getState() );
    alarmState.setTimeStamp( this.prevAlarmState.getTimeStamp() );
    return alarmState;
  }

  /** Returns the AlarmCode in the context of the devive */
  public long getAlarmCode()
  {
    return this.alarmCode;
  }

  public String paramString()
  {
    return  "state '" + this.actAlarmState.getState() +
            "' code '" + this.alarmCode +
            "' timeStamp '" + this.actAlarmState.getTimeStamp() + "'";
  }

  public String toString()
  {
    return this.paramString();
  }

} // end class Alarm
