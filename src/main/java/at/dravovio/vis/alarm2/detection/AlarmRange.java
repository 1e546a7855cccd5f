/*
 * Describes one range of alarm values. Subclasses decide containment and boundary, while this base
 * holds a category, descriptions for when the alarm comes and goes, and a state.
 */
package at.dravovio.vis.alarm2.detection;

import at.dravovio.vis.alarm2.IAlarmCategory;
import at.dravovio.vis.alarm2.IAlarmDescription;
import at.dravovio.vis.alarm2.monitor.IAlarmValue;

public abstract class AlarmRange {
	/**
	 * isAlarm compares a range's state against STATE_INACTIVE to skip the alarm on the very first
	 * match.
	 */
	public static final int STATE_ACTIVE = 1;
	public static final int STATE_INACTIVE = 0;
	
	private IAlarmCategory alarmCategory;
	private IAlarmDescription comesDescription;
	private IAlarmDescription goesDescription;
	/**
	 * Starts at -1, which is neither active nor inactive, until setState is called. Such a range
	 * still raises an alarm on the first match, because only STATE_INACTIVE suppresses it.
	 */
	private int state = -1;
   
    public abstract boolean contains(IAlarmValue alarmValue);
    
	public abstract IBoundary getBoundary();
	
    public final IAlarmCategory getAlarmCategory() {
    	return alarmCategory;
    }
    
    public final void setAlarmCategory(IAlarmCategory alarmCategory) {
    	this.alarmCategory = alarmCategory;
    }

	public final IAlarmDescription getComesDescription() {
		return comesDescription;
	}

	public final void setComesDescription(IAlarmDescription comesDescription) {
		this.comesDescription = comesDescription;
	}

	public final IAlarmDescription getGoesDescription() {
		return goesDescription;
	}

	public final void setGoesDescription(IAlarmDescription goesDescription) {
		this.goesDescription = goesDescription;
	}

	public final int getState() {
		return state;
	}

	public final void setState(int state) {
		this.state = state;
	}  	
}
