/*
 * Selects from a collection the ranges that match a given alarm value.
 */
package at.dravovio.vis.alarm2.detection;

import at.dravovio.vis.alarm2.monitor.IAlarmValue;

import java.util.Collection;
import java.util.List;

public interface IAlarmRangeFinder {
	List findMatchingRanges(IAlarmValue alarmValue, Collection alarmRanges);
}
