package at.dravovio.vis.alarm2.detection.analog;

/**
 * The extension of the analog alarm range for a default rule.
 */
public class DefaultAnalogAlarmRange extends AnalogAlarmRange {

	/**
	 * Creates a new default analog alarm range.
	 * 
	 * @param sourceIndex The index of the source to check against.
	 */
	public DefaultAnalogAlarmRange(int sourceIndex) {
		// Behaves exactly like AnalogAlarmRange; only the type marks the default rule.
		super(sourceIndex);
	}
}
