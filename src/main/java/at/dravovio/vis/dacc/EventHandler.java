package at.dravovio.vis.dacc;

/**
 * <h3>Description:</h3>
 * This is the interface for the event handler.<br>
 */
interface EventHandler
	extends Runnable {
    /**
     * Activates the event update for the given group. 
     * @param group activate events for the group
     */
    void startEvents(Group group);

   /**
     * Deactivates the event update for the given group. 
     * @param group deactivate events for the group
     */
    void stopEvents(Group group);


    /**
     * Sets the cycle-time in which events should be processed.
     * @param cycletime
     */
    void setEventUpdateRate(int cycletime);

}
