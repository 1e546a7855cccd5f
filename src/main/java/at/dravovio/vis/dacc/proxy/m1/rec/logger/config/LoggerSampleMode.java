/*
 * Base for the logger's sample modes, holding a point count that stays between 200 and 100000
 * inclusive once set through the setters. The no-argument constructor puts the default of 5200
 * straight into the inherited field without a range check. The int constructor and the String
 * setter both route through the int setter. Subclasses supply the mode-specific text and XML
 * output.
 */
package at.dravovio.vis.dacc.proxy.m1.rec.logger.config;

import at.dravovio.sys.log.Category;
import at.dravovio.vis.dacc.rec.config.AbstractSampleMode;
import at.dravovio.vis.dacc.value.ValueOutOfBoundsException;

public abstract class LoggerSampleMode extends AbstractSampleMode
{
	public static final String TOKEN_SAMPLE_MODE = "SAMPLEMODE";//$NON-NLS-1$
	public static final String TOKEN_OPERATION_MODE = "OPMODE";//$NON-NLS-1$
	public static final String TOKEN_OPERATION_MODE_NUMBER_OF_POINTS = "N";//$NON-NLS-1$

	public static final int DEFAULT_NUMBER_OF_POINTS = 5200;
	public static final int MIN_NUNBER_OF_POINTS = 200;
	public static final int MAX_NUMBER_OF_POINTS = 100000;

	private static Category logger = Category.getInstance(LoggerSampleMode.class);

	public LoggerSampleMode()
	{
		super();

		this.numberOfPoints = DEFAULT_NUMBER_OF_POINTS;
	}
	
	/**
	 * A range failure comes back as an InstantiationException carrying the same message, so
	 * callers building modes only handle one exception type.
	 */
	public LoggerSampleMode(int numberOfPoints) throws InstantiationException
	{
		super();
		
		try
		{
			this.setNumberOfPoints(numberOfPoints);
		}
		catch (ValueOutOfBoundsException e)
		{
			throw new InstantiationException(e.getMessage());
		}
	}
	
	/**
	 * Both limits are inclusive, so 200 and 100000 are accepted while 199 or 100001 log a warning
	 * and throw.
	 */
	public void setNumberOfPoints(int numberOfPoints) throws ValueOutOfBoundsException
	{
		if (numberOfPoints < MIN_NUNBER_OF_POINTS || numberOfPoints > MAX_NUMBER_OF_POINTS)
		{
			String errorMsg = "SampleMode.setNumberOfPoints: Invalid number of points '"
				+ numberOfPoints + "' (min: " + MIN_NUNBER_OF_POINTS + ", max: "
				+ MAX_NUMBER_OF_POINTS + ")";

			logger.warn(errorMsg);
			throw new ValueOutOfBoundsException(errorMsg);
		}
		else
		{
			if (this.numberOfPoints != numberOfPoints)
			{
				this.numberOfPoints = numberOfPoints;
			}
		}
	}
	
	/**
	 * Only parse failures are rewritten, with the raw input in the message; a null input also
	 * fails parsing and reports 'null'. Range errors from the int setter pass out unchanged.
	 */
	public void setNumberOfPoints(String numberOfPoints)
		throws ValueOutOfBoundsException, NumberFormatException
	{
		int value = 0;

		try
		{
			value = Integer.parseInt(numberOfPoints);

			this.setNumberOfPoints(value);
		}
		catch (NumberFormatException e)
		{
			String errorMsg = "SampleMode.setNumberOfPoints: Number of points '"
				+ numberOfPoints + "' not a number!";
			throw new NumberFormatException(errorMsg);
		}
	}
	
	public abstract String paramString();
	public abstract String toConfigString();
	public abstract void appendXMLConfig(StringBuffer stringBuffer, int indentLevel);
}
