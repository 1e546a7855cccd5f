/*
 * Supplies wall-clock timestamps in milliseconds and formats dates as text with one shared pattern
 * in the default time zone.
 */
package at.dravovio.vis.alarm2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class CurrentTimeMillisTimeStampServer implements ITimestampServer {
	private static final String TIMESTAMP_FORMAT = "d MMM yyyy HH:mm:ss z";
	private static final SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
	
	static {
		// The zone and pattern are set once, when the class loads, before any formatTimestamp call
		// can use the formatter.
		simpleDateFormat.setTimeZone(TimeZone.getDefault());
		simpleDateFormat.applyPattern(TIMESTAMP_FORMAT);
	}

	public long getTimestamp() {
		return System.currentTimeMillis();
	}
	
	public static String formatTimestamp(Date timestamp) {
		return simpleDateFormat.format(timestamp);
	}
	
	/**
	 * Parses the text as a millisecond count. Null or empty input yields an empty string, and text
	 * that is not a long comes back unchanged, so "12ab" returns "12ab".
	 */
	public static String formatTimestamp(String timestamp) {
		String timestampString = "";
		
		if(timestamp != null && timestamp.length() > 0) {
			try {
				long alarmTimestampLong = Long.parseLong(timestamp);
				Date alarmTimestampDate = new Date(alarmTimestampLong);			
				timestampString = simpleDateFormat.format(alarmTimestampDate);	
				
			} catch (NumberFormatException e) {
				return timestamp;
			}
		}
		
		return timestampString;
	}
}
