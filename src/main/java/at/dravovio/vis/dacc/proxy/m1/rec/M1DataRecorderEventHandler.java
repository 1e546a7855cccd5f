package at.dravovio.vis.dacc.proxy.m1.rec;

/**
 * Calls fireEvents on the recorder every checkCycle milliseconds on its own thread, from start
 * until stop or an interrupt.
 */
public final class M1DataRecorderEventHandler implements Runnable {

  private Thread t = null;
  private volatile boolean alive = false;
  
  private IM1DataRecorderInternal m1DataRecorder = null;
  private long checkCycle;
  
  public M1DataRecorderEventHandler(final IM1DataRecorderInternal m1DataRecorder, final long checkCycle) {
    this.m1DataRecorder = m1DataRecorder;
    this.checkCycle = checkCycle;
  }

  public void start() {
    t = new Thread(this, "M1DATARECORDER_EVENT_HANDLER");
    alive = true;
    t.start();
  }

  /**
   * Only clears the flag. If stop comes during a sleep, one more fireEvents call follows before
   * the loop ends.
   */
  public void stop() {
    if (!alive) {
      return;
    }
    alive = false;
    t = null;
  }

  public void run() {
    // The sleep comes before each fireEvents call, including the first.
    while (alive && sleepChecker(checkCycle)) {  // finish if the handler is no longer alive or interrupted
        m1DataRecorder.fireEvents();
    }
    alive = false;
  }
  
  /**
   * @return true if monitor should continue after checking
   */
  private boolean sleepChecker(long checkCycle) {
    try {
      Thread.sleep(checkCycle);
    } catch (InterruptedException e) {
      return false;  // stop the loop
    }
    return true;  // nothing interesting occurred
  }

}
