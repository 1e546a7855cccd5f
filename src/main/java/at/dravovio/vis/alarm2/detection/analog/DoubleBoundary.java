package at.dravovio.vis.alarm2.detection.analog;

import at.dravovio.vis.alarm2.detection.IBoundary;

/**
 * Defines a range with an inclusive minimum and an exclusive maximum. The range maximum and minimum have the following
 * types:
 * <ul>
 * <li>lower range or range minimum: <code>value >= min</code></li>
 * <li>upper range or range maximum: <code>value < max</code></li>
 * </ul>
 */
public class DoubleBoundary implements IBoundary {

	/** the default double boundary. */
	public static final DoubleBoundary DEFAULT = new DoubleBoundary(-Double.MAX_VALUE, Double.MAX_VALUE);

	/** the absolute minimum of the range. */
	private double minimum = Double.NEGATIVE_INFINITY;

	/** the absolute maximum of the range. */
	private double maximum = Double.POSITIVE_INFINITY;

	/**
	 * Creates a new double boundary. No range will be specified.
	 */
	public DoubleBoundary() {
		// Without limits the boundary matches every value from negative infinity up to, but not
		// including, positive infinity.
		super();
	}

	/**
	 * Creates a new double boundary.
	 * 
	 * @param minimum The minimum of the range (lower limit).
	 * @param maximum The maximum of the range (upper limit).
	 */
	public DoubleBoundary(double minimum, double maximum) {
		this.minimum = minimum;
		this.maximum = maximum;
	}

	/**
	 * Checks whether the given range definition can be used.
	 * 
	 * @param min The minimum of the range.
	 * @param max The maximum of the range.
	 * @return <code>true</code> when the range definition is correct.
	 */
	public static boolean areRangesValid(double min, double max) {
		// NaN is rejected explicitly because every comparison with NaN is false, so the min >= max
		// test alone would not catch it.
		if (Double.isNaN(min) || Double.isNaN(max)) {
			return false;
		}
		// Equal limits are refused, since [5, 5) would contain no value. Infinite limits are
		// accepted.
		if (min >= max) {
			return false;
		}
		return true;
	}

	/**
	 * Checks whether the given value lies within the range.
	 * 
	 * @param value The value to check.
	 * @return <code>true</code> when the value is covered by the range.
	 */
	public boolean matchesRange(double value) {
		// NaN never matches. Example: the range [0, 10) accepts 0 and 9.99 but not 10.
		if (value >= minimum && value < maximum) {
			return true;
		}
		return false;
	}

	/**
	 * Sets the range definition.
	 * 
	 * @param minimum The absolute minimum or lower limit of the range.
	 * @param maximum The absolute maximum or upper limit of the range.
	 * @throws IllegalArgumentException This exception will be thrown when the range definition is not valid.
	 */
	public void setRange(double minimum, double maximum) throws IllegalArgumentException {
		// Both limits are assigned only after validation, so a rejected call leaves the old range
		// in place.
		if (areRangesValid(minimum, maximum)) {
			this.minimum = minimum;
			this.maximum = maximum;
		} else {
			String s = "Invalid double boundaries: min=" + minimum + ", max=" + maximum + "!";
			throw new IllegalArgumentException(s);
		}
	}

	/**
	 * Gets the absolute minimum.
	 * 
	 * @return The absolute minimum.
	 */
	public double getMinimum() {
		return this.minimum;
	}

	/**
	 * Gets the absolute maximum.
	 * 
	 * @return The absolute maximum.
	 */
	public double getMaximum() {
		return this.maximum;
	}

	public boolean matches(IBoundary other) {
		if (!(other instanceof DoubleBoundary)) {
			return false;
		}
		DoubleBoundary bool = (DoubleBoundary) other;
		// Two boundaries match only when both limits are exactly equal.
		if (bool.getMinimum() == minimum && bool.getMaximum() == maximum) {
			return true;
		}
		return false;
	}
}
