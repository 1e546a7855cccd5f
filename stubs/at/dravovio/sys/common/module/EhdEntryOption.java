/*
 * Stand-in for the controller's client library (outside code): the option bits of an event handler
 * entry: LOG (kept in flash) and GO (the entry stays active until it is ended).
 */
package at.dravovio.sys.common.module;

public class EhdEntryOption {

	static final long LOG = 1;
	static final long GO = 2;

	private long option;

	public EhdEntryOption(long option) {
		this.option = option;
	}

	public void setLog() {
		option |= LOG;
	}

	public void setGo() {
		option |= GO;
	}

	public long getOption() {
		return option;
	}

	public String getDescription() {
		return ((option & LOG) != 0 ? "log" : "") + ((option & LOG) != 0 && (option & GO) != 0 ? " " : "")
				+ ((option & GO) != 0 ? "go" : "");
	}
}
