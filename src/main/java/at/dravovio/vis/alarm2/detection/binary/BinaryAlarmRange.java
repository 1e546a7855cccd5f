package at.dravovio.vis.alarm2.detection.binary;

import at.dravovio.vis.alarm2.detection.AlarmRange;
import at.dravovio.vis.alarm2.detection.IBoundary;
import at.dravovio.vis.alarm2.monitor.IAlarmValue;
import at.dravovio.vis.alarm2.monitor.item.ItemAlarmValue;
import at.dravovio.vis.dacc.value.Value;

/**
 * This class represents a {@link AlarmRange} for a binary data type.
 */
public class BinaryAlarmRange extends AlarmRange {

	/** the binary boundary definition. */
	private final BinaryBoundary binaryBoundary;

	/** the index of the value within ItemAlarmValues. */
	private final int itemIndex;

	/** the bit position of the boolean within the given value. */
	private int bitPosition = -1;

	/** the boolean range. */
	private final boolean range;

	/**
	 * Generates a alarm range with a boolean range and itemIndex.
	 * 
	 * @param range The boolean range. When <code>true</code> the alarm range applies when
	 * the variable switches to <code>true</code>, when <code>false</code>, the alarm range applies when the
	 * variable switches to <code>false</code>.
	 * @param itemIndex The index of the value which is checked.
	 * @param bitPosition The position of the variable within itemValueNode to check it.
	 */
	public BinaryAlarmRange(boolean range, int itemIndex, int bitPosition) {
		// The bit position selects which bit of the item value is read; the initial -1 is always
		// replaced here.
		this.range = range;
		this.binaryBoundary = new BinaryBoundary(range);
		this.itemIndex = itemIndex;
		this.bitPosition = bitPosition;
	}

	/**
	 * @see AlarmRange#contains(at.dravovio.vis.alarm2.monitor.IAlarmValue)
	 */
	public boolean contains(IAlarmValue alarmValue) {
		// Only ItemAlarmValue inputs can match; any other value type returns false.
		if (alarmValue instanceof ItemAlarmValue) {
			ItemAlarmValue value = (ItemAlarmValue) alarmValue;
			Value v = value.getValue(itemIndex);
			// A missing value matches neither the true nor the false range.
			if (v != null) { return range == v.getRawBooleanValue(bitPosition); }
		}
		return false;
	}

	/**
	 * @see at.dravovio.vis.alarm2.detection.AlarmRange#getBoundary()
	 */
	public IBoundary getBoundary() {
		return binaryBoundary;
	}

	/**
	 * Gets the bool of this alarm range.
	 * 
	 * @return The boolean, specifying the range.
	 */
	public boolean getBool() {
		return binaryBoundary.getRange();
	}
}
