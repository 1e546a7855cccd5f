package at.dravovio.vis.alarm2.detection.binary;

import at.dravovio.vis.alarm2.detection.IBoundary;

/**
 * This boundary defines a {@link IBoundary} interface for boolean operations.
 */
public class BinaryBoundary implements IBoundary {

	/** the boundary which represents true. */
	public static final BinaryBoundary TRUE = new BinaryBoundary(true);

	/** the boundary which represents false. */
	public static final BinaryBoundary FALSE = new BinaryBoundary(false);

	/** the main field, defining the range in boolean. */
	private boolean boolRange = true;

	/**
	 * Creates a new BinaryBoundary.
	 * 
	 * @param range The range specified.
	 */
	public BinaryBoundary(boolean range) {
		this.boolRange = range;
	}

	/**
	 * Checks whether the given value equals the range of this boundary.
	 * 
	 * @param value The value to check.
	 * @return <code>true</code> when the value matches the range.
	 */
	public boolean matchesRange(boolean value) {
		// Plain equality, so a false boundary matches the value false.
		return boolRange == value;
	}

	/**
	 * Sets the range definition.
	 * 
	 * @param range The to be added range.
	 */
	public void setRange(boolean range) {
		this.boolRange = range;
	}

	/**
	 * Gets the range.
	 * 
	 * @return The range of this definition.
	 */
	public boolean getRange() {
		return boolRange;
	}

	public boolean matches(IBoundary other) {
		if (!(other instanceof BinaryBoundary)) {
			return false;
		}
		// Only the boolean is compared, so any two boundaries for the same value match, including
		// the shared TRUE and FALSE constants.
		return ((BinaryBoundary) other).getRange() == boolRange;
	}
}
