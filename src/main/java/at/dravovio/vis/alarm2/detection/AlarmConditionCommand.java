/*
 * Binds one value to one condition so the evaluation can run later. execute returns evaluate's
 * message or null, and passes on the IllegalArgumentException raised for a null value.
 */
package at.dravovio.vis.alarm2.detection;

import at.dravovio.vis.alarm2.dispatch.AlarmEventMessage;
import at.dravovio.vis.alarm2.monitor.IAlarmValue;

public class AlarmConditionCommand {
	private final IAlarmValue alarmValue;
	private final AlarmCondition alarmCondition;

	public AlarmConditionCommand(IAlarmValue alarmValue, AlarmCondition alarmCondition) {
		this.alarmValue = alarmValue;
		this.alarmCondition = alarmCondition;
	}

	public AlarmEventMessage execute() throws IllegalArgumentException {
		return  alarmCondition.evaluate(alarmValue);
	}
}
