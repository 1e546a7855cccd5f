package at.dravovio.vis.alarm;

/**
 * Hears of the exceptions that an alarm server meets while it refreshes a category's alarms.
 */
public interface IAlarmCategoryRefreshExceptionListener {

	void refreshAlarmsExceptionOccured(AlarmCategory category, Exception exception);
}
