/*
 * Base class for trend sample modes that range-checks the point count before storing it in the
 * inherited numberOfPoints field. Both constructors delegate to the matching setter and turn a
 * ValueOutOfBoundsException into an InstantiationException, so no instance is built with an
 * out-of-range count. The String setter parses the text and then applies the same check, and
 * subclasses write the stored count into their XML.
 */
package at.dravovio.vis.dacc.rec.trend.config;

import at.dravovio.sys.log.Category;
import at.dravovio.vis.dacc.rec.config.AbstractSampleMode;
import at.dravovio.vis.dacc.value.ValueOutOfBoundsException;

public abstract class AbstractTrendSampleMode extends AbstractSampleMode
{
	private static Category logger = Category.getInstance(AbstractTrendSampleMode.class);

	public static final String TOKEN_OPERATION_MODE_STANDARD = "Standard";

	/**
	 * Both bounds are inclusive: 2 and 100000 are accepted, while 1 and 100001 are rejected.
	 */
	public static final int MIN_NUMBER_OF_POINTS = 2;
	public static final int MAX_NUMBER_OF_POINTS = 100000;

	public AbstractTrendSampleMode(int numberOfPoints) throws InstantiationException
	{
		try
		{
			setNumberOfPoints(numberOfPoints);
		}
		catch(ValueOutOfBoundsException e)
		{
			throw new InstantiationException(e.getMessage());
		}
	}

	/**
	 * A NumberFormatException from non-numeric text is not caught here, so it reaches the caller
	 * unchanged rather than as an InstantiationException.
	 */
	public AbstractTrendSampleMode(String numberOfPoints) throws InstantiationException
	{
		try
		{
			setNumberOfPoints(numberOfPoints);
		}
		catch(ValueOutOfBoundsException e)
		{
			throw new InstantiationException(e.getMessage());
		}
	}

	public void setNumberOfPoints(int numberOfPoints) throws ValueOutOfBoundsException
	{
		if(numberOfPoints < MIN_NUMBER_OF_POINTS || numberOfPoints > MAX_NUMBER_OF_POINTS)
		{
			String errorMessage = "AbstractTrendSampleMode.setNumberOfPoints: Invalid number of points '" + numberOfPoints + "' (min: " + MIN_NUMBER_OF_POINTS + ", max: " + MAX_NUMBER_OF_POINTS + ")";
			logger.warn(errorMessage);
			// The logged warning is the detailed text, while the thrown exception carries only the
			// compact bounds form, for example "2 < 1 > 100000".
			throw new ValueOutOfBoundsException(MIN_NUMBER_OF_POINTS + " < " + numberOfPoints + " > " + MAX_NUMBER_OF_POINTS);
		}
		this.numberOfPoints = numberOfPoints;
	}

	public void setNumberOfPoints(String numberOfPoints)
		throws ValueOutOfBoundsException, NumberFormatException
	{
		setNumberOfPoints(Integer.valueOf(numberOfPoints).intValue());
	}

	public abstract void appendXMLConfig(StringBuffer sb, int indentlevel);
	public abstract String toConfigString();
	public abstract String paramString();
}
