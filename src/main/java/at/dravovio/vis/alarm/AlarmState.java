package at.dravovio.vis.alarm;

import at.dravovio.util.HashCodeCalculator;

// ----------------------------------------------------------------------------

/**
 * AlarmState - class for alarmstates, defines some default alarmstates
 * some devices have other alarmstates so we only defined REPORTED, ACTIVATED,
 * DEACTIVATED, DELETED and QUITTED
 *
 */
public class AlarmState
{
  // ------------------------------------------------------------------------
  // constants

  public static final AlarmState REPORTED = new AlarmState( "REPORTED" );    // New Alarm
  /**
   * The constants are ordinary instances. Equality goes by the state string, so new
   * AlarmState("REPORTED").equals(REPORTED) is true.
   */
  public static final AlarmState ACTIVATED = new AlarmState( "ACTIVATED" );  // still not occured but marked to quit...
  public static final AlarmState DEACTIVATED = new AlarmState( "DEACTIVATED" );  // still activated but already quitted...
  public static final AlarmState DELETED = new AlarmState( "DELETED" );        // Alarm has occured and is already marked to delete
  public static final AlarmState QUITTED = new AlarmState( "QUITTED" );      // Alarm has occured and is already quitted

  // ------------------------------------------------------------------------
  // fields

  private String state = null;
  /**
   * The timestamp takes no part in equals or hashCode, so two states differing only in time are
   * equal.
   */
  private long timeStamp = 0;   // Timestamp on which the alarm has beeen reported

  // ------------------------------------------------------------------------
  // constructor

  /** Creates a new instance of AlarmState */
  public AlarmState( String state )
  {
    this.state = state;
  }

  // ------------------------------------------------------------------------
  // public methods

  /** Returns the current state (e.g. REPORTED, ACTIVATED, DEACTIVATED, DELETED, QUITTED) */
  public String getState()
  {
    return this.state;
  }

  /** Returns the the timeStamp on which the alarm has beeen reported  (not from server/device) */
  public long getTimeStamp()
  {
    return this.timeStamp;
  }

  /** Sets the timestamp
   * @param timeStamp timeStamp on which the alarm has beeen reported  (not from server/device)
   */
  public void setTimeStamp( long timeStamp )
  {
    this.timeStamp = timeStamp;
  }

  public boolean equals( Object o )
  {
    if ( this == o )
    {
      return true;
    }

    if ( o == null )
    {
      return false;
    }

    if ( o instanceof AlarmState )
    {
      try
      {
        // A null state throws NullPointerException here, which is caught below. Such an instance
        // is then equal only to itself.
        if ( this.state.equals( ((AlarmState)o).getState() ) )
        {
          return true;
        }
        return false;
      }
      catch ( Exception e )
      {
        return false;
      }
    }

    return false;
  }

  public int hashCode()
  {
    HashCodeCalculator hashCodeCalculator = HashCodeCalculator.getInstance();
    // The hash comes only from the state string, matching equals, so equal states hash alike in a
    // Hashtable.
    return hashCodeCalculator.getHashCodeForObject( 17, this.state );       // magic number 17
  }

} // end class AlarmSatate
