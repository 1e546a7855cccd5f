package at.dravovio.vis.alarm2.detection;

import at.dravovio.vis.alarm2.detection.binary.BinaryAlarmCondition;
import at.dravovio.vis.alarm2.detection.binary.BinaryAlarmRange;
import at.dravovio.vis.alarm2.detection.ehd.EhdAlarmCondition;
import at.dravovio.vis.alarm2.detection.ehd.EhdAlarmRange;

public class AlarmConditionFactory {
	/**
	 * Both ranges get the same priority and state. Each is checked by BinaryAlarmCondition as it
	 * is added, and the true range is checked first during evaluate.
	 */
	public static BinaryAlarmCondition createBinaryAlarmCondition(String alarmID, int priority, int state) {
		BinaryAlarmCondition binaryAlarmCondition = new BinaryAlarmCondition(alarmID);
		binaryAlarmCondition.addAlarmRange(new BinaryAlarmRange(true, priority, state)); // TRUE	
		binaryAlarmCondition.addAlarmRange(new BinaryAlarmRange(false, priority, state)); // FALSE
		
		return binaryAlarmCondition;
	}
	
	/**
	 * Adds four ranges for values 0 to 3 in ascending order, which is also the order evaluate
	 * checks them.
	 */
	public static EhdAlarmCondition createEhdAlarmCondition(String alarmID, String alarmVariableLabel) {
		EhdAlarmCondition ehdAlarmCondition = new EhdAlarmCondition(alarmID, alarmVariableLabel);
		
		ehdAlarmCondition.addAlarmRange(new EhdAlarmRange(0L));
		ehdAlarmCondition.addAlarmRange(new EhdAlarmRange(1L));
		ehdAlarmCondition.addAlarmRange(new EhdAlarmRange(2L));
		ehdAlarmCondition.addAlarmRange(new EhdAlarmRange(3L));
		
		return ehdAlarmCondition;
	}
}
