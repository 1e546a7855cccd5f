package at.dravovio.vis.alarm2.detection.binary;

import at.dravovio.vis.alarm2.detection.AlarmCondition;
import at.dravovio.vis.alarm2.detection.AlarmRange;
import at.dravovio.vis.alarm2.detection.AlarmRangeFinder;
import at.dravovio.vis.alarm2.detection.IAlarmRangeFinder;
import at.dravovio.vis.alarm2.dispatch.AlarmEventMessage;
import at.dravovio.vis.alarm2.dispatch.AlarmEventMessageFactory;
import at.dravovio.vis.alarm2.monitor.IAlarmValue;

/**
 * This class stores alarm rules for a boolean data type. This means only two alarm ranges are valid, the range with the
 * value <code>true</code> and the range with the value <code>false</code>.
 */
public final class BinaryAlarmCondition extends AlarmCondition {

	/**
	 * Creates a new BinaryAlarmCondition.
	 * 
	 * @param conditionName The name of the alarm condition.
	 */
	public BinaryAlarmCondition(String conditionName) {
		super(conditionName);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @throws IllegalArgumentException Thrown when the range is not of the type <code>BinaryAlarmRange</code>, when
	 * there were to much ranges (more than two) added, or when this range type is already added.
	 */
	protected void checkAlarmRange(AlarmRange range) throws IllegalArgumentException {
		// The type check comes first so the casts below cannot fail.
		if (!(range instanceof BinaryAlarmRange)) {
			throw new IllegalArgumentException("Invalid type of alarm range!");
		}
		// At most one range for true and one for false may be added.
		if (alarmRanges.size() >= 2) {
			throw new IllegalArgumentException("Only two ranges allowed with binary alarm condition");
		}
		// With one range present, the second must carry the opposite boolean.
		if (alarmRanges.size() == 1
				&& ((BinaryAlarmRange) alarmRanges.get(0)).getBool() == ((BinaryAlarmRange) range).getBool()) {
			throw new IllegalArgumentException("This range was already added");
		}
	}

	/**
	 * Creates a new AlarmRangeFinder.
	 * 
	 * @see AlarmCondition#getAlarmRangeFinder()
	 */
	public IAlarmRangeFinder getAlarmRangeFinder() {
		// Each call returns a new finder; nothing is shared between calls.
		return new AlarmRangeFinder();
	}

	/**
	 * Creates a new binary event message. This event message doesn't have any more information, than the default event
	 * messages.
	 * 
	 * @see AlarmCondition#createEventMessage(at.dravovio.vis.alarm2.detection.AlarmRange,
	 * at.dravovio.vis.alarm2.detection.AlarmRange, at.dravovio.vis.alarm2.monitor.IAlarmValue)
	 */
	protected AlarmEventMessage createEventMessage(AlarmRange oldRange, AlarmRange newRange, IAlarmValue alarmValue) {
		// No binary-specific data is added; the factory's default message is used.
		return AlarmEventMessageFactory.createEventMessage(this, oldRange, newRange, alarmValue);
	}
}
