package at.dravovio.vis.alarm2.detection.analog;

import at.dravovio.vis.alarm2.detection.AlarmRange;
import at.dravovio.vis.alarm2.detection.IBoundary;
import at.dravovio.vis.alarm2.monitor.IAlarmValue;
import at.dravovio.vis.alarm2.monitor.item.ItemAlarmValue;

/**
 * Stores the alarm range for a analog condition. The range is defined by a {@link DoubleBoundary}. The source index is
 * the index of the value within an {@link at.dravovio.vis.alarm2.monitor.item.ItemAlarmValue}.
 */
public class AnalogAlarmRange extends AlarmRange {

	/** the index of the source. */
	private int itemIndex;

	/** the range holding the boundary definition. */
	private DoubleBoundary doubleRange = new DoubleBoundary();

	/**
	 * Creates a new analog alarm range.
	 * 
	 * @param itemIndex The index of the item's value to check against.
	 */
	public AnalogAlarmRange(int itemIndex) {
		// The index is fixed at construction and selects which value of an ItemAlarmValue is
		// compared against the boundary.
		this.itemIndex = itemIndex;
	}

	/**
	 * Checks whether the value node to monitor is covered by this range.
	 * 
	 * @see AlarmRange#contains(IAlarmValue)
	 */
	public boolean contains(IAlarmValue value) {
		// A value that is not an ItemAlarmValue never falls in an analog range.
		if (value instanceof ItemAlarmValue) {
			return doubleRange.matchesRange(((ItemAlarmValue) value).getValue(itemIndex).getRawDoubleValue());
		}
		return false;
	}

	/**
	 * Checks whether a specific value is contained within the range.
	 * 
	 * @param rawValue The raw double value to check.
	 * @return <code>true</code> if the value is covered by the range.
	 */
	public boolean contains(double rawValue) {
		return doubleRange.matchesRange(rawValue);
	}

	/**
	 * Gets the boundary instance.
	 * 
	 * @see AlarmRange#getBoundary()
	 */
	public IBoundary getBoundary() {
		// Returns the live boundary, so changes made through it affect contains() directly.
		return doubleRange;
	}

	/**
	 * Sets the range of the data type contained in the ItemAlarmValue.
	 * 
	 * @param minimum The minimum or lower limit.
	 * @param maximum The maximum or upper limit.
	 * @throws IllegalArgumentException Thrown when the limits are invalid.
	 */
	public void setRange(double minimum, double maximum) throws IllegalArgumentException {
		// Invalid limits throw and leave the current range unchanged, e.g. setRange(5, 5) or any
		// NaN limit.
		doubleRange.setRange(minimum, maximum);
	}

	/**
	 * Gets the absolute range maximum.
	 * 
	 * @return The absolute range maximum.
	 */
	public double getMaximum() {
		return doubleRange.getMaximum();
	}

	/**
	 * Gets the absolute range minimum.
	 * 
	 * @return The absolute range minimum.
	 */
	public double getMinimum() {
		return doubleRange.getMinimum();
	}

	protected void setBoundary(DoubleBoundary doubleRange) {
		// Replaces the boundary object itself; later setRange() calls act on the new instance.
		this.doubleRange = doubleRange;
	}
}
