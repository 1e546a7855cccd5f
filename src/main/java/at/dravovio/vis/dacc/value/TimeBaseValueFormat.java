package at.dravovio.vis.dacc.value;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * A <tt>ValueFormat</tt> that displays numeric values as date/time,
 * after multiplying them with a time base.
 */
public class TimeBaseValueFormat extends ValueFormat {
	private SimpleDateFormat dateFormat;
	private String name;
	private int timeBase = 1;

	public TimeBaseValueFormat(String name) {
		super();
		this.name = name;
		dateFormat = new SimpleDateFormat();
		// Dates are shown in the JVM's default time zone.
		dateFormat.setTimeZone(TimeZone.getDefault());
	}

	/**
	 * @return Returns the timeBase.
	 */
	public int getTimeBase() {
		return timeBase;
	}

	/**
	 * @param timeBase The timeBase to set.
	 */
	public void setTimeBase(int timeBase) {
		this.timeBase = timeBase;
	}

	/**
	 * Only Double input is formatted, and anything else gives null. The product is taken as
	 * milliseconds since the epoch, so 1.5 with a timeBase of 1000 formats the instant at 1500 ms.
	 */
	public String format(Object value) {
		if (value instanceof Double) {
			Double mSec = (Double)value;
			Double initTime = new Double(mSec.doubleValue() * timeBase); 
			return dateFormat.format(initTime);
		}
		return null;
	}

	public String formatValue(String value) {
		return value;
	}

	public String getFormatPattern() {
		return dateFormat.toPattern();
	}

	public String getName() {
		return this.name;
	}

	public String parseValue(String value, boolean removeUnit) {
		return null;
	}

	public void setFormatPattern(String pattern) {
		dateFormat.applyPattern(pattern);
	}

}
