package at.dravovio.vis.dacc.rec.config;

import at.dravovio.util.xml.XMLConfigPersistable;
import at.dravovio.vis.dacc.value.ValueOutOfBoundsException;

/**
 * Describes the sample mode of a trend recorder configuration.
 */
public interface ISampleMode extends XMLConfigPersistable {

	/**
	 * Returns the number of points
	 * 
	 * @return the number of points
	 */
	public int getNumberOfPoints();

	/**
	 * sets the number of points
	 * 
	 * @param nb
	 *            the number of points to set
	 * @throws ValueOutOfBoundsException
	 *             thrown if number of points is invalid
	 */
	public void setNumberOfPoints(int nb) throws ValueOutOfBoundsException;

	/**
	 * sets the number of points
	 * 
	 * @param value
	 *            the number of points as string to set
	 * @throws ValueOutOfBoundsException
	 *             thrown if number of points is invalid
	 * @throws NumberFormatException
	 *             thrown, if number of points is not a number
	 */
	public void setNumberOfPoints(String value) throws ValueOutOfBoundsException,
			NumberFormatException;

	/**
	 * get a string to be used as config presentation string
	 * 
	 * @return a string to be used as config presentation string
	 */
	public abstract String paramString();

	/**
	 * get the string representation of the sample mode to be used in the configuration
	 * 
	 * @return the string representation of the sample mode to be used in the
	 *         configuration
	 */
	public abstract String toConfigString();
}
