/*
 * Reports a protocol line that could not be parsed, keeping the reason text, the line's values and
 * the header keys. getReason and toString join both arrays into one readable text. getMessage()
 * returns null because no message is passed to the Exception superclass.
 */
package at.dravovio.vis.alarm2.dispatch;

public class AlarmProtocolParseException extends Exception {


	private static final long serialVersionUID = 1L;
	private final String[] loadLine;
	private final String[] allAttributeKeys;
	public static final String MESSAGE_TYPE_PARSE_REASON = "Message Type not found";
	private final String parseMessage;


	public AlarmProtocolParseException(String message, String[] loadLine, String[] allAttributeKeys) {
		this.parseMessage = message;
		this.loadLine = loadLine;
		this.allAttributeKeys = allAttributeKeys;
	}

	/**
	 * Each part is followed by ";", so {"a","b"} gives "a;b;" and an empty array gives "".
	 */
	private String connectStringParts(String[] parts) {
		String result = "";
		for(int i = 0; i < parts.length; i++) {
			result = result + parts[i] + ";";
		}
		return result;
	}

	public Exception getCauseException() {
		return this;
	}

	public String[] getAllAttributeKeys() {
		return allAttributeKeys;
	}

	public String[] getLoadLine() {
		return loadLine;
	}

	public String getReason() {
		StringBuffer result = new StringBuffer("AlarmProtocolParseException ");
		result.append(parseMessage);
		result.append(": loadline :");
		result.append(connectStringParts(loadLine));
		result.append(" allAttributeKeys:");
		result.append(connectStringParts(allAttributeKeys));
		return result.toString();
	}
	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return getReason();
	}

}
