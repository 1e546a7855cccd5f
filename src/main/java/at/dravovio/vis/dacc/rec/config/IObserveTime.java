package at.dravovio.vis.dacc.rec.config;

import at.dravovio.util.xml.XMLConfigPersistable;
import at.dravovio.vis.dacc.value.ValueOutOfBoundsException;

/**
 * Interface for the observation time of a trend
 */
public interface IObserveTime extends XMLConfigPersistable {
	/**
	 * Check the observe time
	 * 
	 * @throws ValueOutOfBoundsException
	 */
	public void checkObserveTime(int timeToCheck) throws ValueOutOfBoundsException;

	/**
	 * Returns the minimum allowed observation time
	 */
	public int getMinimumObserveTime();

	/**
	 * Returns the maximum allowed observation time
	 */
	public int getMaximumObserveTime();

	/**
	 * Returns the default observation time
	 */
	public int getDefaultObserveTime();

	/**
	 * sets the time to observe a value at a trend
	 * 
	 * @param value
	 *            time to observe a value at a trend
	 * @exception ValueOutOfBoundsException
	 *                The given value is invalid
	 */
	public void setTime(int value) throws ValueOutOfBoundsException;

	/**
	 * sets the time to observe a value at a trend
	 * 
	 * @param value
	 *            time to observe a value at a trend
	 * @exception ValueOutOfBoundsException
	 *                The given value is invalid
	 */

	public void setTime(String value) throws InstantiationException, ValueOutOfBoundsException;

	/**
	 * Returns the current time to be observed
	 */
	public int getTime();

	/**
	 * Returns the unit of the observation time to be used on the gui
	 */
	public String getUnit();

	/**
	 * get the string representation of the observation time to be used in the
	 * configuration
	 * 
	 * @return the string representation of the observation time to be used in the
	 *         configuration
	 */
	public abstract String toConfigString();

	/**
	 * get a string to be used as config presentation string
	 * 
	 * @return the string to be used as config presentation string
	 */
	public abstract String paramString();
}
