package at.dravovio.vis.dacc;

import java.util.Vector;

/**
 * This is a helper interface for group listeners.
 */
public interface GroupListenerChangedItems extends GroupListener {	
	/**
	 * Also receives the items changed in this update.
	 */
	void groupUpdated(Group g, Vector changedItems);
}
