package at.dravovio.vis.dacc;

/**
 * Helper interface of virtual group for observing it.
 */
public interface GroupObserver extends Runnable {
    void startObserver(Group group);
    void stopObserver(Group group);
    void dispose(Group group);
    /**
     * Sets the polling rate of the observer started by startObserver.
     */
    void setPollingRate(int pollingRate);
}
