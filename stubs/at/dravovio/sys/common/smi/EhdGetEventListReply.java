/*
 * Stand-in for the controller's client library (outside code): the entries of a category list
 * that changed since the last call.
 */
package at.dravovio.sys.common.smi;

import java.util.Vector;

public class EhdGetEventListReply {

	private final Vector entries;

	public EhdGetEventListReply(Vector entries) {
		this.entries = entries;
	}

	public Vector getEntries() {
		return entries;
	}
}
