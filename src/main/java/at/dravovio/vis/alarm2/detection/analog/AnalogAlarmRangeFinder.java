package at.dravovio.vis.alarm2.detection.analog;

import at.dravovio.vis.alarm2.IAlarmCategory;
import at.dravovio.vis.alarm2.detection.AlarmRange;
import at.dravovio.vis.alarm2.detection.AlarmRangeFinder;
import at.dravovio.vis.alarm2.monitor.IAlarmValue;
import at.dravovio.vis.alarm2.monitor.item.ItemAlarmValue;

import java.util.ArrayList;
import java.util.List;

/**
 * A special implementation of the {@link AlarmRangeFinder} which handles a default range which defines, that the value
 * is with range but not in any other range.
 */
public class AnalogAlarmRangeFinder extends AlarmRangeFinder {

	/** the default range which is added if nothing else was found. */
	private AnalogAlarmRange defaultRange = null;

	/** the default constructor. */
	public AnalogAlarmRangeFinder() {
		// Index 0 and the range from negative to positive infinity let the default cover every
		// value except positive infinity and NaN.
		defaultRange = new AnalogAlarmRange(0);
		defaultRange.setRange(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY);
	}

	/**
	 * Sets the category of the default range. Because the default range is read only, the only thing, it set to is the
	 * category of the alarm condition.
	 * 
	 * @param category The category of the default range.
	 */
	public void setDefaultRangeCategory(IAlarmCategory category) {
		// The limits of the default range stay fixed; only its category can be changed from
		// outside.
		defaultRange.setAlarmCategory(category);
	}

	/**
	 * Checks whether the given value is contained in any of the given alarm ranges.
	 * 
	 * @see at.dravovio.vis.alarm2.detection.IAlarmRangeFinder#findMatchingRanges(at.dravovio.vis.alarm2.monitor.IAlarmValue,
	 * at.dravovio.vis.alarm2.detection.AlarmRange[])
	 */
	public List findMatchingRanges(IAlarmValue value, AlarmRange[] ranges) {
		// Callers receive null, not an empty list, for values of any other type.
		if (!(value instanceof ItemAlarmValue)) {
			return null;
		}
		return findMatchingRanges(((ItemAlarmValue) value).getValue(0).getRawDoubleValue(), ranges);
	}

	/**
	 * Checks whether the given value is contained in any of the alarm ranges. In contrast to the other
	 * <code>findMatchingRanges()</code> method, this method gets a raw double value to check, not an AlarmValue.
	 * 
	 * @param rawValue The value to be checked against the range.
	 * @param ranges The fixed position array of ranges to check.
	 * @return The matching ranges, or the default range when none matched.
	 */
	public List findMatchingRanges(double rawValue, AlarmRange[] ranges) {
		List list = new ArrayList();
		// Every range must be an AnalogAlarmRange, otherwise the cast throws ClassCastException.
		// Overlapping ranges all match and keep their array order.
		for (int i = 0; i < ranges.length; i++) {
			AnalogAlarmRange range = (AnalogAlarmRange) ranges[i];
			if (range.contains(rawValue)) {
				list.add(range);
			}
		}
		// An empty result is never returned: when nothing matched, exactly one fallback range is
		// added.
		if (list.size() == 0) {
			// Only a value above every finite limit can fall past an open-ended range.
			AlarmRange range = rawValue == Double.POSITIVE_INFINITY ? catchMaximum(ranges) : null;
			if (range != null) {
				list.add(range);
				return list;
			} else {
				list.add(defaultRange);
			}
		}
		return list;
	}

	/**
	 * Gets the default range.
	 * 
	 * @return The default range.
	 */
	public AnalogAlarmRange getDefaultRange() {
		return defaultRange;
	}

	/**
	 * Runs through the given ranges and tries to find maximum. If one is found the method returns the range which
	 * catches the maximum, if not, it returns <code>null</code>.
	 * 
	 * @param ranges The ranges to check.
	 * @return The range with a maximum or <code>null</code>.
	 */
	private AlarmRange catchMaximum(AlarmRange[] ranges) {
		for (int i = 0; i < ranges.length; i++) {
			// Only a range whose upper limit is positive infinity qualifies; a finite maximum such
			// as Double.MAX_VALUE does not.
			if (((DoubleBoundary) ranges[i].getBoundary()).getMaximum() == Double.POSITIVE_INFINITY) {
				return ranges[i];
			}
		}
		return null;
	}
}
