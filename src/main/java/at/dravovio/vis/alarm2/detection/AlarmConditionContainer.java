/*
 * Looks up conditions by their ID. Adding a condition whose ID is already present replaces the
 * earlier one, and an unknown ID gives null.
 */
package at.dravovio.vis.alarm2.detection;

import java.util.HashMap;

public class AlarmConditionContainer {
	private HashMap alarmIDConditionMap = new HashMap();	
	
	public void addAlarmCondition(AlarmCondition alarmCondition) {
		alarmIDConditionMap.put(alarmCondition.getID(), alarmCondition);
	}
	
	public AlarmCondition getAlarmCondition(String alarmConditionID) {
		return (AlarmCondition)alarmIDConditionMap.get(alarmConditionID);
	}	
}
