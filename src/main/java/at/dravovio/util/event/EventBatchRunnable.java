package at.dravovio.util.event;

/**
 * The <code>EventBatchRunnable</code> interface defines an <code>Runnable</code> run inside a batch. See
 * <code>EventManager.run(EventBatchRunnable)</code> for details.
 */
public interface EventBatchRunnable {

  /**
   * Events fired on the calling thread inside this method are held and delivered together as one
   * batch.
   */
  public void run();

}
