/*
 * Returns every range whose contains accepts the value, in the collection's iteration order. An
 * empty collection gives an empty list.
 */
package at.dravovio.vis.alarm2.detection;

import at.dravovio.vis.alarm2.monitor.IAlarmValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AlarmRangeFinder implements IAlarmRangeFinder {
	public List findMatchingRanges(IAlarmValue alarmValue, Collection alarmRangeCollection) {		
		List matchingRanges = new ArrayList();
	
		Object[] alarmRangeArray = alarmRangeCollection.toArray();
		
		for(int i = 0, ilen = alarmRangeArray.length; i < ilen; i++) {
			AlarmRange alarmRange = (AlarmRange)alarmRangeArray[i];					
			if(alarmRange.contains(alarmValue)) {
				matchingRanges.add(alarmRange);
			}
		}
		
		return matchingRanges;
	}
}
