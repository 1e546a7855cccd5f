/*
 * Builds conditions with preset ranges, giving each range its own SimpleAlarmCategory and a state
 * through one helper.
 */
package at.dravovio.vis.alarm2.detection;

import at.dravovio.vis.alarm2.SimpleAlarmCategory;
import at.dravovio.vis.alarm2.detection.binary.BinaryAlarmCondition;
import at.dravovio.vis.alarm2.detection.binary.BinaryAlarmRange;
import at.dravovio.vis.alarm2.detection.ehd.EhdAlarmCondition;
import at.dravovio.vis.alarm2.detection.ehd.EhdAlarmRange;

public class AlarmConditionFactory {
	/**
	 * Adds a true range and then a false range, both with the given priority and state. With
	 * STATE_INACTIVE as the state, the first evaluated value raises no alarm, but every later
	 * switch between true and false does.
	 */
	public static BinaryAlarmCondition createBinaryAlarmCondition(String alarmID, int priority, int state) {
		BinaryAlarmCondition binaryAlarmCondition = new BinaryAlarmCondition(alarmID);
		binaryAlarmCondition.addAlarmRange(withCategory(new BinaryAlarmRange(true, 0, 0), priority, state)); // TRUE
		binaryAlarmCondition.addAlarmRange(withCategory(new BinaryAlarmRange(false, 0, 0), priority, state)); // FALSE
		
		return binaryAlarmCondition;
	}

	/**
	 * Each call creates a new category object, so no two ranges share one.
	 */
	private static AlarmRange withCategory(AlarmRange range, int priority, int state) {
		range.setAlarmCategory(new SimpleAlarmCategory(priority));
		range.setState(state);
		return range;
	}
	
	/**
	 * Adds four ranges for values 0 to 3 in ascending order, which is also the order evaluate
	 * checks them. Reported and active entries are alarms, ended and deleted ones are not.
	 */
	public static EhdAlarmCondition createEhdAlarmCondition(String alarmID, String alarmVariableLabel) {
		// The label comes before the ID here, the reverse of this method's parameter order.
		// Tracing evaluate: a first value of 2 raises nothing, a following 0 raises an alarm, and
		// repeating 0 raises nothing.
		EhdAlarmCondition ehdAlarmCondition = new EhdAlarmCondition(alarmVariableLabel, alarmID);
		
		ehdAlarmCondition.addAlarmRange(withCategory(new EhdAlarmRange(0L), 0, AlarmRange.STATE_ACTIVE));
		ehdAlarmCondition.addAlarmRange(withCategory(new EhdAlarmRange(1L), 0, AlarmRange.STATE_ACTIVE));
		ehdAlarmCondition.addAlarmRange(withCategory(new EhdAlarmRange(2L), 0, AlarmRange.STATE_INACTIVE));
		ehdAlarmCondition.addAlarmRange(withCategory(new EhdAlarmRange(3L), 0, AlarmRange.STATE_INACTIVE));
		
		return ehdAlarmCondition;
	}
}
