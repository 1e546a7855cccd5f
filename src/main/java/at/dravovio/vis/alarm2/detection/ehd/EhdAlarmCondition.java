package at.dravovio.vis.alarm2.detection.ehd;

import at.dravovio.vis.alarm2.detection.AlarmCondition;
import at.dravovio.vis.alarm2.detection.AlarmRange;
import at.dravovio.vis.alarm2.detection.AlarmRangeFinder;
import at.dravovio.vis.alarm2.detection.IAlarmRangeFinder;
import at.dravovio.vis.alarm2.dispatch.AlarmEventMessage;
import at.dravovio.vis.alarm2.dispatch.AlarmEventMessageFactory;
import at.dravovio.vis.alarm2.monitor.IAlarmValue;

import java.util.HashMap;
import java.util.Iterator;

/**
 * The ehd alarm condition is the alarm condition used for ehd rules. It tracks the current alarm range separately for
 * each source alarm value, keyed by the id of the source alarm value.
 */
public class EhdAlarmCondition extends AlarmCondition {

	/** the name of the EHD condition. */
	private final String conditionName;

	/** the current id of the source alarm value. */
	private String alarmSourceId = null;

	/** the current ranges, keyed by source alarm value id. */
	private HashMap currentAlarmRanges = new HashMap();

	/**
	 * Creates a new <code>EhdAlarmCondition</code> with a given EHD condition name.
	 * 
	 * @param conditionName The name of the EHD condition.
	 * @param name The name of the alarm condition.
	 */
	public EhdAlarmCondition(String conditionName, String name) {
		super(name);
		// This EHD condition name is kept apart from the alarm condition name and is passed into
		// every event message.
		this.conditionName = conditionName;
	}

	/**
	 * Checks that the range is an instance of <code>EhdAlarmRange</code> and not already added.
	 * 
	 * @throws IllegalArgumentException Thrown when the range is not of the type <code>EhdAlarmRange</code> or this
	 * range type is already added.
	 */
	protected void checkAlarmRange(AlarmRange range) throws IllegalArgumentException {
		if (!(range instanceof EhdAlarmRange)) {
			throw new IllegalArgumentException("Invalid type of alarm range!");
		}
		// Each EHD state may have only one range, so at most four ranges can be added (states 0 to
		// 3).
		for (Iterator it = alarmRanges.iterator(); it.hasNext();) {
			EhdAlarmRange r = (EhdAlarmRange) it.next();
			if (r.getEhdState() == ((EhdAlarmRange) range).getEhdState()) { throw new IllegalArgumentException(
					"This range was already added"); }
		}
	}

	/**
	 * Creates a new AlarmRangeFinder.
	 * 
	 * @see AlarmCondition#getAlarmRangeFinder()
	 */
	public IAlarmRangeFinder getAlarmRangeFinder() {
		return new AlarmRangeFinder();
	}

	protected void updateAlarmValue(IAlarmValue alarmValue) {
		// The superclass must store the value first, so the id read next belongs to the new value;
		// current range lookups then use that id.
		super.updateAlarmValue(alarmValue);
		this.alarmSourceId = getAlarmValue().getID();
	}

	protected AlarmRange getCurrentRange() {
		// Returns null for a source id seen for the first time. Before any update the key is null,
		// which HashMap accepts.
		return (AlarmRange) currentAlarmRanges.get(alarmSourceId);
	}

	protected void setCurrentRange(AlarmRange alarmRange) {
		// Stores the range only for the current source, so every other source keeps its own
		// current range.
		currentAlarmRanges.put(alarmSourceId, alarmRange);
	}

	/**
	 * Creates a new event message within the EHD values.
	 * 
	 * @see at.dravovio.vis.alarm2.detection.AlarmCondition#createEventMessage(at.dravovio.vis.alarm2.detection.AlarmRange,
	 * at.dravovio.vis.alarm2.detection.AlarmRange, at.dravovio.vis.alarm2.monitor.IAlarmValue)
	 */
	protected AlarmEventMessage createEventMessage(AlarmRange oldRange, AlarmRange newRange, IAlarmValue alarmValue) {
		return AlarmEventMessageFactory.createEhdEventMessage(this, oldRange, newRange, alarmValue, conditionName);
	}
}
