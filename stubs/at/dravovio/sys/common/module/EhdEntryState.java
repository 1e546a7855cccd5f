/*
 * Stand-in for the controller's client library (outside code): the state of an event handler
 * entry.
 */
package at.dravovio.sys.common.module;

public final class EhdEntryState {

	public static final EhdEntryState REPORTED = new EhdEntryState(0);
	public static final EhdEntryState ACTIV = new EhdEntryState(1);
	public static final EhdEntryState DEACTIV = new EhdEntryState(2);
	public static final EhdEntryState DELETED = new EhdEntryState(3);

	private final long state;

	private EhdEntryState(long state) {
		this.state = state;
	}

	public long getState() {
		return state;
	}
}
