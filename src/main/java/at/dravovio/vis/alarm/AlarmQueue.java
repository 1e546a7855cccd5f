package at.dravovio.vis.alarm;

import java.util.LinkedList;

// ----------------------------------------------------------------------------

/**
 * AlarmQueue - A queue of alarms, and method to wait for an alarm
 *
 */
public class AlarmQueue
{
  // ------------------------------------------------------------------------
  // fields

  private final LinkedList queue = new LinkedList( );

  // ------------------------------------------------------------------------
  // public methods

  /** Postes the alarm/state in the queue, the alarm is appended at the end of
   * the queue
   * @param alarm alarm/state to post in queue
   */
  public void postAlarm(Alarm alarm )
  {
    // All access locks on the list itself. notifyAll wakes every waiting thread, and the while
    // loop in waitAlarm sends the others back to wait.
    synchronized( this.queue )
    {
      this.queue.addLast( alarm );
      this.queue.notifyAll();
    }
  }

  /** Postes the alarm/state in the queue, the alarm is inserted at the front of
   * the queue
   * @param alarm alarm/state to post in queue
   */
  public void jamAlarm(Alarm alarm )
  {
    synchronized( this.queue )
    {
      // A jammed alarm is the next one waitAlarm returns, ahead of alarms already posted.
      this.queue.addFirst( alarm );
      this.queue.notifyAll();
    }
  }

  /** Waits for a alarm out of the queue
   * @return returns the next alarm from the queue, waits if currently no alarm exists
   * @throws InterruptedException when this thread has been interrupted;
   * this exception is not thrown when waiting within a synchronized block or method,
   * but only when this thread is actually in the wait state.  
   */
  public Alarm waitAlarm( )
      throws InterruptedException
  {
    synchronized( this.queue )
    {
      // A loop, not an if, because another waiter may take the alarm first or wait may return
      // spuriously.
      while ( this.queue.isEmpty() )
      {
        // Warte auf Alarm
        this.queue.wait( );
      }
      return ( (Alarm)this.queue.removeFirst() );
    }
  }

  /** Returns the number of alarms in the queue
   * @return number of alarms in the queue 
   */
  public int size()
  {
    synchronized( this.queue )
    {
      return this.queue.size();
    }
  }

} // end class AlarmQueue
