/*
 * Stand-in for the controller's client library (outside code): an entry of the event handler,
 * identified by application name, error code and sub number.
 */
package at.dravovio.sys.common.module;

public class EhdEntry {

	private final String appName;
	private final long subNb;
	private final long errorCode;
	long timeStamp;
	private final EhdEntryOption option;
	private final byte[] data;
	EhdEntryState state = EhdEntryState.REPORTED;

	EhdEntry(String appName, long subNb, long errorCode, long timeStamp, EhdEntryOption option,
			byte[] data) {
		this.appName = appName;
		this.subNb = subNb;
		this.errorCode = errorCode;
		this.timeStamp = timeStamp;
		this.option = option;
		this.data = data == null ? new byte[0] : data;
	}

	boolean sameAs(EhdEntry other) {
		return appName.equals(other.appName) && errorCode == other.errorCode && subNb == other.subNb;
	}

	EhdEntry copy() {
		EhdEntry copy = new EhdEntry(appName, subNb, errorCode, timeStamp, option, data);
		copy.state = state;
		return copy;
	}

	public String getAppName() {
		return appName;
	}

	public long getErrorCode() {
		return errorCode;
	}

	public long getSubNb() {
		return subNb;
	}

	public long getTimeStamp() {
		return timeStamp;
	}

	public long getDataLen() {
		return data.length;
	}

	public byte[] getData() {
		return data;
	}

	public EhdEntryOption getOption() {
		return option;
	}

	public EhdEntryState getState() {
		return state;
	}
}
