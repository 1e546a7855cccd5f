package at.dravovio.vis.dacc;

import java.util.EventListener;
import java.util.Vector;

/**
 * This interface represents a listener for events that are produced
 * asynchronously (events without direct reference).
 * 
 */
public interface AsyncGroupListener extends EventListener {
	/**
	 * This method is called when write operations for Items are finished.
	 * 
	 * @param group groups which items were written
	 * @param events events that have been sent
	 */
	public void groupItemsWritten(Group group, Vector events);

	/**
	 * This method is called when read operations for items are successfully
	 * finished.
	 * 
	 * @param group group which items were read
	 * @param events events that have been received
	 */
	public void groupItemsRead(Group group, Vector events);
}
