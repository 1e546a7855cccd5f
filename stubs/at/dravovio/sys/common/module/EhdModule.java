/*
 * Stand-in for the controller's client library (outside code): the event handler (EHD) of the
 * simulated controller. It keeps the entries of its category lists (1 system error ... 10 user 6)
 * for the whole run.
 */
package at.dravovio.sys.common.module;

import at.dravovio.sys.common.util.M1Target;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class EhdModule {

	/** the controller's entries by category list */
	static final Map<Integer, Vector> ENTRIES = new HashMap<Integer, Vector>();
	/** the lists whose event list is added */
	static final Vector LISTENING = new Vector();

	final M1Target target;

	public EhdModule(M1Target target) {
		this.target = target;
	}

	public EhdList createEhdList(int categoryId) {
		return new EhdList(this, categoryId);
	}

	/** Creates an entry here; it reaches the controller with EhdList.insertEntry. */
	public EhdEntry createEhdEntry(String appName, long subNb, long errorCode, long timeStamp,
			EhdEntryOption option, long dataLen, byte[] data) {
		return new EhdEntry(appName, subNb, errorCode, timeStamp, option, data);
	}
}
