/*
 * Observe time in milliseconds for trend recording, reporting a 500 ms default and a range of 100
 * ms up to Integer.MAX_VALUE through its getters. Both constructors pass through the inherited
 * setTime and convert its failures into an InstantiationException. appendXMLConfig emits one
 * observetime element with an empty mode, the MS unit and the current interval.
 */
package at.dravovio.vis.dacc.rec.trend.config;

import at.dravovio.util.xml.XMLHelper;
import at.dravovio.vis.dacc.rec.config.AbstractObserveTime;
import at.dravovio.vis.dacc.value.ValueOutOfBoundsException;

public class TrendObserveTime extends AbstractObserveTime
{
	public static final String TOKEN_OBSERVE_TIME_MILLI = "MS";

	public static final int DEFAULT_OBSERVETIME = 500;
	public static final int MIN_OBSERVETIME = 100;
	public static final int MAX_OBSERVETIME = Integer.MAX_VALUE;

	public TrendObserveTime(int time) throws InstantiationException
	{
		try
		{
			setTime(time);
		}
		catch(ValueOutOfBoundsException e)
		{
			throw new InstantiationException(e.getMessage());
		}
	}

	/**
	 * Unlike the int form, this constructor also converts a NumberFormatException from unparsable
	 * text into an InstantiationException.
	 */
	public TrendObserveTime(final String time) throws InstantiationException
	{
		try
		{
			setTime(time);
		}
		catch(NumberFormatException e)
		{
			throw new InstantiationException(e.getMessage());
		}
		catch(ValueOutOfBoundsException e)
		{
			throw new InstantiationException(e.getMessage());
		}
	}

	public int getMinimumObserveTime()
	{
		return MIN_OBSERVETIME;
	}

	public int getMaximumObserveTime()
	{
		return MAX_OBSERVETIME;
	}

	public int getDefaultObserveTime()
	{
		return DEFAULT_OBSERVETIME;
	}

	public String getUnit()
	{
		return TOKEN_OBSERVE_TIME_MILLI;
	}

	public String toConfigString()
	{
		return null;
	}

	public String paramString()
	{
		return null;
	}

	public void appendXMLConfig(StringBuffer sb, int indentlevel)
	{
		XMLHelper.appendTabs(sb, indentlevel);
		// For a time of 500, the attributes are mode="" unit="MS" interval="500".
		sb.append("<observetime mode=\"\" unit=\"" + TOKEN_OBSERVE_TIME_MILLI + "\" interval=\"" + getTime() + "\" />" + "\n");
	}

}
