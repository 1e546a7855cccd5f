package at.dravovio.vis.alarm2.detection.ehd;

import at.dravovio.vis.alarm2.detection.AlarmRange;
import at.dravovio.vis.alarm2.detection.IBoundary;
import at.dravovio.vis.alarm2.monitor.IAlarmValue;
import at.dravovio.vis.alarm2.monitor.ehd.EhdAlarmValue;

/**
 * This class represents a {@link at.dravovio.vis.alarm2.detection.AlarmRange} for EHD states. This means the boundary
 * is represented by an EHD state value.
 */
public class EhdAlarmRange extends AlarmRange {

	/** the ehd boundary. */
	private final EhdStateBoundary ehdStateBoundary = new EhdStateBoundary(2);

	/**
	 * Creates a EHD based Alarm Range.
	 * 
	 * @param ehdState The ehd state for which the range will be defined.
	 */
	public EhdAlarmRange(long ehdState) {
		// setEhdState is final because it runs from the constructor; an invalid state throws here.
		// The boundary's initial state 2 is replaced.
		setEhdState(ehdState);
	}

	/**
	 * Checks whether the state of the ehd entry matches the state of this range.
	 * 
	 * @see AlarmRange#contains(IAlarmValue)
	 */
	public boolean contains(IAlarmValue alarmValue) {
		if (alarmValue instanceof EhdAlarmValue) {
			// Only EhdAlarmValue inputs can match; the state read from the entry is compared
			// exactly.
			return ehdStateBoundary.matchesState(((EhdAlarmValue) alarmValue).getAlarm().getEhdEntry().getState()
					.getState());
		}
		return false;
	}

	/**
	 * Gets the ehd state boundary of this range.
	 * 
	 * @see at.dravovio.vis.alarm2.detection.AlarmRange#getBoundary()
	 */
	public IBoundary getBoundary() {
		return ehdStateBoundary;
	}

	/**
	 * Sets the state of this ehd range.
	 * 
	 * @param ehdState The state for which the range will be defined.
	 * @throws IllegalArgumentException Thrown when the state was invalid.
	 */
	public final void setEhdState(long ehdState) throws IllegalArgumentException {
		// An invalid state throws and keeps the previous state.
		ehdStateBoundary.setState(ehdState);
	}

	/**
	 * Gets the current ehd state.
	 * 
	 * @return The ehd state to which this range applies.
	 */
	public long getEhdState() {
		return ehdStateBoundary.getState();
	}
}
