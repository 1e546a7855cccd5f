package at.dravovio.vis.dacc.proxy.m1.rec.scope.config;

import at.dravovio.sys.log.Category;
import at.dravovio.vis.dacc.rec.config.AbstractSampleMode;
import at.dravovio.vis.dacc.value.ValueOutOfBoundsException;

/**
 * Base class for all SampleModes.
 */
public abstract class ScopeSampleMode extends AbstractSampleMode
{
	public static final String TOKEN_SAMPLE_MODE = "SAMPLEMODE";
	public static final String TOKEN_OPERATION_MODE = "OPMODE";
	public static final String TOKEN_OPERATION_MODE_NUMBER_OF_POINTS = "N";
	/**
	 * The default lies within the allowed range, so the no-argument constructor skips the range
	 * check.
	 */
	public static final int DEFAULT_NUMBER_OF_POINTS = 5200;
	/**
	 * Both bounds are inclusive: 200 and 100000 are accepted, while 199 and 100001 are rejected.
	 */
	public static final int MIN_NUNBER_OF_POINTS = 200;
	public static final int MAX_NUMBER_OF_POINTS = 100000;

	static Class scopeSampleModeClass;

	private static Category logger = Category.getInstance(scopeSampleModeClass == null ? scopeSampleModeClass = loadClass("at.dravovio.vis.dacc.proxy.m1.rec.scope.config.ScopeSampleMode")
			: scopeSampleModeClass);

	/**
	 * Constructor.
	 */
	public ScopeSampleMode()
	{
		super();

		// defaults
		numberOfPoints = DEFAULT_NUMBER_OF_POINTS;
	}

	/**
	 * Constructor.
	 * 
	 * @param numberofpoints
	 *            The number of points in the recorder mode.
	 * @exception InstantiationException
	 *                Exception thrown if param has a invalid value.
	 */
	public ScopeSampleMode(int numberofpoints) throws InstantiationException
	{
		super();

		try {
			// A range failure is rethrown as InstantiationException, carrying only its message.
			setNumberOfPoints(numberofpoints);
		}
		catch (ValueOutOfBoundsException e) {
			throw new InstantiationException(e.getMessage());
		}
	}

	/**
	 * Method sets the number of points for this sample mode.
	 * 
	 * @param numberofpoints
	 *            The number of points.
	 * @exception ValueOutOfBoundsException
	 *                Exception thrown if param has a invalid value.
	 */
	public void setNumberOfPoints(int numberofpoints) throws ValueOutOfBoundsException
	{
		// When a value is rejected, a warning is logged and the stored count stays unchanged.
		if (numberofpoints < MIN_NUNBER_OF_POINTS || numberofpoints > MAX_NUMBER_OF_POINTS) {
			String d = "SampleMode.setNumberOfPoints: Invalid number of points '" + numberofpoints + "' (min: " + MIN_NUNBER_OF_POINTS + ", max: " + MAX_NUMBER_OF_POINTS + ")";
			logger.warn(d);
			throw new ValueOutOfBoundsException(d);
		}

		if (this.numberOfPoints != numberofpoints) {
			this.numberOfPoints = numberofpoints;
		}
	}

	/**
	 * Method sets the number of points for this sample mode.
	 * 
	 * @param strNumberofpoints
	 *            The number of points.
	 * @exception NumberFormatException
	 *                Thrown if param is not a number.
	 * @exception ValueOutOfBoundsException
	 *                Exception thrown if param has a invalid value.
	 */
	public void setNumberOfPoints(String strNumberofpoints) throws ValueOutOfBoundsException, NumberFormatException
	{
		int iNumberofPoints = 0;
		try {
			// A value that is not a number, null included, is rethrown as NumberFormatException
			// with a message naming the input. A ValueOutOfBoundsException from the range check
			// passes through unchanged.
			setNumberOfPoints(Integer.parseInt(strNumberofpoints));
		}
		catch (NumberFormatException e) {
			String d = "SampleMode.setNumberOfPoints: Number of points '" + strNumberofpoints + "' not a number!";
			throw new NumberFormatException(d);
		}
	}

	/**
	 * Method provides a info string about the type of sample.
	 * 
	 * @return The Infostring.
	 */
	public abstract String paramString();

	/**
	 * Method provides the configstring equivalent of the type of sample.
	 * 
	 * @return The configstring.
	 */
	public abstract String toConfigString();

	/**
	 * Method creates the XML equivalent of the configuration.
	 * 
	 * @param sbConfig
	 *            The StringBuffer which includes the resulting content.
	 * @param indentLevel
	 *            The indent level to beautify the result.
	 */
	public abstract void appendXMLConfig(StringBuffer sbConfig, int indentLevel);

	static Class loadClass(String className)
	{
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
