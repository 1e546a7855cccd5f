package at.dravovio.vis.dacc;

import java.util.EventListener;

/**
 * The listener interface for receiving group events.
 * The class that is interested in processing a group event
 * should implement this interface.
 */
public interface GroupListener extends EventListener {
	
	/**
	 * Called when the state of a group has changed
	 */
	void groupStateChanged(Group g);
	
	/**
	 * Called whenever items of the group were updated
	 */
	void groupUpdated(Group g);
}
