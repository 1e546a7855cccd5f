package at.dravovio.vis.dacc.proxy.m1.rec.scope.config;

import at.dravovio.vis.dacc.rec.config.AbstractObserveTime;
import at.dravovio.vis.dacc.value.ValueOutOfBoundsException;

/**
 * 
 * implements interface ObserveTime
 */
public abstract class ScopeObserveTime extends AbstractObserveTime
{
	public static final String PROPERTY_OBSERVETIME_MODE = "OBSERVETIME_MODE";
	public static final String PROPERTY_OBSERVETIME_UNIT = "OBSERVETIME_UNIT";
	public static final String PROPERTY_OBSERVETIME_INTERVAL = "OBSERVETIME_INTERVAL";

	/**
	 * Stays null unless a time base is passed in. paramString reports the mode as null when no time
	 * base is set.
	 */
	private ObserveTimeBase timeBase = null;

	/**
	 * Constructor which accepts the chosen time as a number.
	 * 
	 * @param iTime
	 *            The time which is chosen for the ObserveTime.
	 * @exception ValueOutOfBoundsException
	 *                Thrown if value for parameter ObserveTime ist out of
	 *                range for the base unit selected.
	 */
	public ScopeObserveTime(int iTime) throws ValueOutOfBoundsException
	{
		// Nothing in this constructor sets a time base.
		super();

		setTime(iTime);
	}

	/**
	 * Constructor which accepts the chosen time as a string.
	 * 
	 * @param sTime
	 *            The time which is chosen for the ObserveTime.
	 * @exception InstantiationException
	 *                Thrown if time param is not a number or out of range
	 *                for the base unit selected.
	 */
	public ScopeObserveTime(String sTime) throws InstantiationException
	{
		super();

		try {
			setTime(sTime);
		}
		catch (NumberFormatException e) {
			// Both parse and range failures surface as InstantiationException; only the message is
			// kept.
			throw new InstantiationException(e.getMessage());
		}
		catch (ValueOutOfBoundsException e) {
			throw new InstantiationException(e.getMessage());
		}
	}

	/**
	 * Constructor which accepts the chosen time as a number.
	 * 
	 * @param fTime
	 *            The time which is chosen for the ObserveTime.
	 * @param _timeBase
	 *            The real timebase unit.
	 * @exception ValueOutOfBoundsException
	 *                Thrown if value for parameter ObserveTime ist out of
	 *                range for the base unit selected.
	 */
	public ScopeObserveTime(int fTime, ObserveTimeBase _timeBase) throws ValueOutOfBoundsException
	{
		super();

		// The time base is set first, so it is in place when setTime runs.
		setTimeBase(_timeBase);
		setTime(fTime);
	}

	/**
	 * Constructor which accepts the chosen time as a string.
	 * 
	 * @param sTime
	 *            The time which is chosen for the ObserveTime.
	 * @param _timeBase
	 *            The real timebase unit.
	 * @exception InstantiationException
	 *                Thrown if time param is not a number or out of range
	 *                for the base unit selected.
	 */
	public ScopeObserveTime(String sTime, ObserveTimeBase _timeBase) throws InstantiationException
	{
		super();

		try {
			// Here the time is set before the time base.
			setTime(sTime);
			setTimeBase(_timeBase);
		}
		catch (NumberFormatException e) {
			throw new InstantiationException(e.getMessage());
		}
		catch (ValueOutOfBoundsException e) {
			throw new InstantiationException(e.getMessage());
		}
	}

	// -------------------------------------------------------------------------
	// Getter/Setter
	// -------------------------------------------------------------------------

	/**
	 * @return Returns the timeBase.
	 */
	public final ObserveTimeBase getTimeBase()
	{
		return timeBase;
	}

	/**
	 * @param tbase
	 *            The timeBase to set.
	 */
	public final void setTimeBase(ObserveTimeBase tbase)
	{
		// Null is ignored and the current time base is kept.
		if (tbase != null)
			this.timeBase = tbase;
	}

	/**
	 * Method converts the ObserveTime object in configstring.
	 * 
	 * @return The configstring.
	 */
	public abstract String toConfigString();

	/**
	 * Method converts the ObserveTime object in paraminfostring.
	 * 
	 * @return The paraminfostring.
	 */
	public String paramString()
	{
		String sDebugInfo = null;

		// The mode is reported as null when no time base has been set.
		sDebugInfo = "ObserveTime: Time=" + getTime() + " Unit=" + getUnit() + " Mode=" + (getTimeBase() != null ? getTimeBase().getTimeBase() : null) + "\n";
		return sDebugInfo;
	}

	/**
	 * Method converts the ObserveTime object in XML equivalent.
	 * 
	 * @param sbConfig
	 *            The stringbuffer the xmlrepresentation is appended to.
	 * @param indentLevel
	 *            The indentationLevel.
	 */
	public abstract void appendXMLConfig(StringBuffer sbConfig, int indentLevel);
}
