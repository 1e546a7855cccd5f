/*
 * Tracks which of an ordered list of ranges a monitored value currently falls in, and turns
 * changes of that range into event messages. Subclasses vet each range as it is added and build
 * the message. evaluate stores the value, takes the first range in list order that contains it,
 * asks isAlarm whether moving from the current range counts, and then records the new range. The
 * current range and value persist between calls, so each result depends on earlier evaluations.
 */
package at.dravovio.vis.alarm2.detection;

import at.dravovio.vis.alarm2.dispatch.AlarmEventMessage;
import at.dravovio.vis.alarm2.monitor.IAlarmParameter;
import at.dravovio.vis.alarm2.monitor.IAlarmValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public abstract class AlarmCondition {
	/**
	 * Kept in insertion order, which decides which range wins in evaluate when ranges overlap.
	 */
	protected List alarmRanges = new ArrayList();
	
	private final String id;
	private IAlarmParameter parameter;
	private IAlarmValue value;
	/**
	 * Null until the first value falls in some range; after that, evaluate only ever replaces it
	 * with a range it has matched.
	 */
	private AlarmRange currentRange = null;
	
	public AlarmCondition(String id) {
		this.id = id;
	}

	public final String getID() {
		return id;
	}
	
	public void addAlarmRange(AlarmRange alarmRange) throws IllegalArgumentException {
		if(alarmRange == null) {
			throw new IllegalArgumentException("Alarm range must not be null");
		}
		
		checkAlarmRange(alarmRange);
		
		alarmRanges.add(alarmRange);
	}
	
	/**
	 * Returns the list itself rather than a copy, so additions made through it skip
	 * checkAlarmRange.
	 */
	public List getAlarmRanges() {
		return alarmRanges;		
	}
	
	public final void setAlarmSource(IAlarmParameter alarmParameter) {
		parameter = alarmParameter;		
	}
	
	public final IAlarmParameter getAlarmSource() {
		return getAlarmParameter();
	}
	
	public final IAlarmParameter getAlarmParameter() {
		return parameter;
	}
	
	/**
	 * Compares by equals against the ID of the single stored parameter, so any other ID returns
	 * null. The parameter must be set before this is called.
	 */
	public IAlarmParameter getAlarmParameter(String alarmParameterID) {
		if(parameter.getID().equals(alarmParameterID)) {
			return parameter;
			
		} else {
			return null;
		}
	}
	
	/**
	 * Returns the first range, in list order, whose boundary matches the given one, or null if
	 * none does.
	 */
	public AlarmRange getAlarmRange(IBoundary boundary) {
		for(Iterator i = alarmRanges.iterator(); i.hasNext(); ) {
			AlarmRange alarmRange = (AlarmRange) i.next();
			
			if(alarmRange.getBoundary().matches(boundary)) {
				return alarmRange;				
			}			
		}		
		
		return null;
	}
	
	protected abstract IAlarmRangeFinder getAlarmRangeFinder();

	protected void updateAlarmValue(IAlarmValue alarmValue) {
		value = alarmValue;		
	}

	public final synchronized AlarmEventMessage evaluate(IAlarmValue alarmValue) throws IllegalArgumentException {	
		if(alarmValue == null) {
			throw new IllegalArgumentException("No alarm value specified in argument!");
		}
		
		updateAlarmValue(alarmValue);
		
		// If no range contains the value, the current range is left unchanged and null is
		// returned.
		int alarmRangesCount = alarmRanges.size();
		
		for(int i=0; i<alarmRangesCount; i++) {
			AlarmRange alarmRange = (AlarmRange) alarmRanges.get(i);
		
			if(alarmRange.contains(value)) {		
				final AlarmEventMessage alarmEventMessage;
				
				// The message is built from the previous range because the current range is
				// replaced only afterward.
				if(isAlarm(getCurrentRange(), alarmRange)) {
					alarmEventMessage = createEventMessage(getCurrentRange(), alarmRange, value);
					
				} else {
					alarmEventMessage = null;					
				}
				
				setCurrentRange(alarmRange);
				return alarmEventMessage;				
			}	
		}
		
		return null;
	}
	
	/**
	 * Unlike evaluate, this collects every containing range and changes no state.
	 */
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
	
	protected AlarmRange getCurrentRange() {
		return currentRange;
	}
	
	protected void setCurrentRange(AlarmRange currentRange) {
		this.currentRange = currentRange;
	}
	
	protected abstract AlarmEventMessage createEventMessage(AlarmRange prevAlarmRange, AlarmRange newAlarmRange, IAlarmValue alarmValue);

	/**
	 * Any change of range counts as an alarm, except the very first match when that range is
	 * inactive. For example, none to an inactive range gives false, none to an active range gives
	 * true, active to inactive gives true, and staying in the same range gives false.
	 */
	protected boolean isAlarm(AlarmRange currentAlarmRange, AlarmRange newAlarmRange) {
		if(currentAlarmRange != newAlarmRange) {
			if(currentAlarmRange == null) {
				// An initial inactive range raises no alarm
				if(newAlarmRange.getState() == AlarmRange.STATE_INACTIVE) {
					return false;					
				}
			}
			
			return true;
			
		} else {
			return false; // Range has not changed
		}
	}
	
	/**
	 * Treats the first match, starting from no range, as a change, whereas isAlarm also looks at
	 * the new range's state.
	 */
	protected boolean isRangeChange(AlarmRange previousAlarmRange, AlarmRange newAlarmRange) {
		if(previousAlarmRange == null) {
			return true;
		} else {
			return previousAlarmRange != newAlarmRange;
		}
	}
	
	protected abstract void checkAlarmRange(AlarmRange alarmRange) throws IllegalArgumentException;
	
	protected void setAlarmValue(IAlarmValue alarmValue) {
		this.value = alarmValue;
	}

	protected IAlarmValue getAlarmValue() {
		return value;
	}

	/**
	 * Returns a new list holding at most the last stored value; the list is empty before any value
	 * has been set.
	 */
	protected List getAlarmValues() {
		List values = new ArrayList();
		
		if(value != null) {
			values.add(value);
		}
		
		return values;
	}
}
