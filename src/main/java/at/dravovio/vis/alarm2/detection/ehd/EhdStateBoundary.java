package at.dravovio.vis.alarm2.detection.ehd;

import at.dravovio.vis.alarm2.detection.IBoundary;

/**
 * The boundary for EHD states. Valid states range from 0 to 3.
 */
public class EhdStateBoundary implements IBoundary {

	/** the state which represents delete commando. */
	public static final EhdStateBoundary DELETE = new EhdStateBoundary(3);

	/** the state which represents an active entry. */
	public static final EhdStateBoundary ACTIVE = new EhdStateBoundary(1);

	/** the state which represents a deactivated entry. */
	public static final EhdStateBoundary DEACTIVE = new EhdStateBoundary(2);

	/** the state which represents a reported entry. */
	public static final EhdStateBoundary REPORTED = new EhdStateBoundary(0);

	/** the state value. */
	private long state = 0;

	/**
	 * Creates a new EhdStateBoundary.
	 * 
	 * @param state The state which represents the boundary.
	 */
	public EhdStateBoundary(long state) {
		// Validation happens before assignment, so no instance ever holds a state outside 0 to 3.
		if (!isStateValid(state)) { throw new IllegalArgumentException("Illegal EHD state: " + state + "!"); }
		this.state = state;
	}

	/**
	 * Checks whether a state is valid.
	 * 
	 * @param state The state to check.
	 * @return <code>true</code> when the state is a valid state.
	 */
	public static final boolean isStateValid(long state) {
		// Example: 0 and 3 are accepted; -1 and 4 are rejected.
		if (state >= 0 && state <= 3) { return true; }
		return false;
	}

	/**
	 * Checks whether the given state equals the state of this boundary.
	 * 
	 * @param state The state to check.
	 * @return <code>true</code> when the states are equal.
	 */
	public boolean matchesState(long state) {
		return this.state == state;
	}

	/**
	 * Sets the state definition.
	 * 
	 * @param state The state which represents the boundary.
	 * @throws IllegalArgumentException This exception will be thrown when the state is not valid.
	 */
	public void setState(long state) throws IllegalArgumentException {
		// A rejected state leaves the current value unchanged.
		if (isStateValid(state)) {
			this.state = state;
		} else {
			String s = "Invalid ehd state: state=" + state + "!";
			throw new IllegalArgumentException(s);
		}
	}

	/**
	 * Gets the EHD state of this Boundary.
	 * 
	 * @return The ehd state of this boundary.
	 */
	public long getState() {
		return this.state;
	}

	public boolean matches(IBoundary other) {
		if (!(other instanceof EhdStateBoundary)) { return false; }
		EhdStateBoundary bool = (EhdStateBoundary) other;
		// Only the numeric state is compared, so a new boundary for state 1 matches ACTIVE.
		return bool.getState() == state;
	}
}
