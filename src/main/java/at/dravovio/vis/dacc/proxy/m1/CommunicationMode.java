package at.dravovio.vis.dacc.proxy.m1;

import at.dravovio.vis.dacc.GroupObserver;
import at.dravovio.vis.dacc.ItemIO;
import at.dravovio.vis.dacc.Mode;

/**
 * The mode class for M1.
 * 
 * The mode class keeps the GroupObserver and the ItemIO objects
 * that are used for operating in the current mode.
 *
 */
class CommunicationMode implements Mode {

	
	private ItemIO        itemIO;
	private GroupObserver groupObserver;

	/**
	 * Both objects are stored as given, with no null check. They are returned unchanged by the
	 * getters of this mode.
	 */
	public CommunicationMode(GroupObserver groupObserver, ItemIO itemIO) {
		this.itemIO        = itemIO;
		this.groupObserver = groupObserver;
	}

	//----------------------------------------------------------------------------	
	/**
	 * Returns the GroupObserver for the current mode.
	 * @return The GroupObserver of this Mode.
	 */
	public GroupObserver getGroupObserver() {
		return this.groupObserver;
	}

	//----------------------------------------------------------------------------	
	/**
	 * Returns the ItemIO for the current mode.
	 * @return The ItemIO of this Mode.
	 */
	public ItemIO getItemIO() {
		return this.itemIO;
	}
}
