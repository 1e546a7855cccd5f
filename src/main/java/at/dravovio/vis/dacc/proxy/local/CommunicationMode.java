/*
 * Pairs a group observer with an item I/O object as one Mode; both are fixed in the constructor
 * and only read back through the getters.
 */
package at.dravovio.vis.dacc.proxy.local;

import at.dravovio.vis.dacc.GroupObserver;
import at.dravovio.vis.dacc.ItemIO;
import at.dravovio.vis.dacc.Mode;

class CommunicationMode implements Mode {
	private ItemIO itemIO;
	private GroupObserver groupObserver;

	public CommunicationMode(GroupObserver groupObserver, ItemIO itemIO) {
		this.itemIO = itemIO;
		this.groupObserver = groupObserver;
	}

	public GroupObserver getGroupObserver() {
		return groupObserver;
	}

	public ItemIO getItemIO() {
		return itemIO;
	}
}
