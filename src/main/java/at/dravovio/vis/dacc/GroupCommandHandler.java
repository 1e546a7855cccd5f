package at.dravovio.vis.dacc;

/**
 * Helper interface of virtual group for asynchronous commands.
 */
public interface GroupCommandHandler extends Runnable {
    /**
     * GroupReadItemsHandler runs the command on a new thread and reports to listener.
     */
    void startCommand(Group group, AsyncGroupListener listener);
}
