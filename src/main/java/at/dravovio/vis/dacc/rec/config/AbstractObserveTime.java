package at.dravovio.vis.dacc.rec.config;

import at.dravovio.sys.log.Category;
import at.dravovio.vis.dacc.value.ValueOutOfBoundsException;

/**
 * Implementation of IObserveTime defining general behaviour.
 */
public abstract class AbstractObserveTime implements IObserveTime {

	/**
	 * String identifying the observation time
	 */
	public static final String TOKEN_OBSERVE_TIME = "OBSTIME";

	// static Logger
	private static Category logger = Category.getInstance(AbstractObserveTime.class);

	/**
	 * The time to observe at a trend
	 */
	private int time;

	public int getTime() {
		return time;
	}

	/**
	 * This method is final so that subclasses cannot skip the bound check.
	 */
	public final void setTime(int value) throws ValueOutOfBoundsException {
		// An unchanged value is accepted without any bound check. The initial time of 0 is
		// therefore never validated by setting it again.
		if (time != value) {
			checkObserveTime(value);
			time = value;
		}
	}

	public void setTime(String value) throws NumberFormatException, ValueOutOfBoundsException {
		try {
			setTime(Integer.parseInt(value));
		} catch (NumberFormatException e) {
			String text = "AbstractObserveTime.setTime: Time '" + value
					+ "' is not a valid integer!";
			AbstractObserveTime.logger.error(text);
			throw new NumberFormatException(text);
		}
	}

	/**
	 * Both bounds are inclusive, and the minimum is checked first.
	 */
	public final void checkObserveTime(int timeToCheck) throws ValueOutOfBoundsException {
		if (timeToCheck < getMinimumObserveTime()) {
			String text = "AbstractObserveTime.checkObserveTime: Time '" + timeToCheck
					+ "' < minimum '" + getMinimumObserveTime() + "'!";
			throw new ValueOutOfBoundsException(text);
		}
		if (timeToCheck > getMaximumObserveTime()) {
			String text = "AbstractObserveTime.checkObserveTime: Time '" + timeToCheck
					+ "' > maximum '" + getMaximumObserveTime() + "'!";
			throw new ValueOutOfBoundsException(text);
		}
	}

	/**
	 * Returns the unit of the observation time to be used on the gui
	 *
	 * @return The unit of the observation time to be used on the gui
	 */
	public abstract String getUnit();

	/**
	 * Appends the XML configuration to the given config
	 *
	 * @param config
	 * @param indent
	 */
	public abstract void appendXMLConfig(StringBuffer config, int indent);

	/**
	 * Returns the minimum allowed observation time
	 */
	public abstract int getMinimumObserveTime();

	/**
	 * Returns the maximum allowed observation time
	 */
	public abstract int getMaximumObserveTime();

	/**
	 * Returns the default observation time
	 */
	public abstract int getDefaultObserveTime();

	public abstract String toConfigString();

	public abstract String paramString();
}
