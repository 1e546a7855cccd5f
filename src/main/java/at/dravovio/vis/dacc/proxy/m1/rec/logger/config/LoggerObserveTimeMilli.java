/*
 * Observe time counted in milliseconds, chosen by the parser for unit MS and written back as an
 * observetime element with that unit. The String constructor first builds the default of 10 and
 * then applies the interval through setTime. The getters report a minimum of 1 and a maximum equal
 * to Integer.MAX_VALUE.
 */
package at.dravovio.vis.dacc.proxy.m1.rec.logger.config;

import at.dravovio.util.xml.XMLHelper;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.ObserveTimeBase;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.ScopeObserveTime;
import at.dravovio.vis.dacc.value.ValueOutOfBoundsException;

/**
 * Observe time for data loggers.
 */
public final class LoggerObserveTimeMilli
	extends ScopeObserveTime
{
	/**
	 * Must match the unit attribute the parser compares against and the one appendXMLConfig
	 * writes.
	 */
	public static final String	TOKEN_OBSERVE_TIME_MILLI	= "MS";
	public static final int		DEFAULT_MILLI_SECONDS	= 10;
	public static final int		MIN_MILLI_SECONDS		= 1;
	/**
	 * Equals Integer.MAX_VALUE, so the upper bound admits any positive int.
	 */
	public static final int		MAX_MILLI_SECONDS		= 2147483647;

	/**
	 * CTor
	 */
	public LoggerObserveTimeMilli()
			throws ValueOutOfBoundsException
	{
		super(DEFAULT_MILLI_SECONDS, new ObserveTimeBase(""));
	}

	/**
	 * CTor
	 * 
	 * @param interval
	 */
	public LoggerObserveTimeMilli(String interval)
			throws ValueOutOfBoundsException
	{
		// Starts from the 10 default, then applies the interval, so any failure comes out as
		// ValueOutOfBoundsException.
		super(DEFAULT_MILLI_SECONDS, new ObserveTimeBase(""));
		this.setTime(interval);
	}
	
	public int getMinimumObserveTime() {
		return MIN_MILLI_SECONDS;
	}
	
	public int getMaximumObserveTime() {
		return MAX_MILLI_SECONDS;
	}
	
	public int getDefaultObserveTime() {
		return DEFAULT_MILLI_SECONDS;
	}
	
	public String getUnit() {
		return TOKEN_OBSERVE_TIME_MILLI;
	}

	public String toConfigString() {
		// The XML form comes from appendXMLConfig; this method returns a constant.
		String base = "";
		return base;
	}
	/**
	 * @see at.dravovio.vis.dacc.proxy.m1.rec.scope.config.ScopeObserveTime#appendXMLConfig(StringBuffer, int)
	 */
	public void appendXMLConfig(StringBuffer sb, int level) {
		XMLHelper.appendTabs(sb, level);
		// For an interval of 250 this writes unit="MS" interval="250". The parser reads back unit
		// and interval but not mode.
		sb.append("<observetime "
				+ "mode" + "=\"" + getTimeBase().getTimeBase() + "\" "
				+ "unit" + "=\"" + LoggerObserveTimeMilli.TOKEN_OBSERVE_TIME_MILLI + "\" "
				+ "interval" + "=\"" + getTime() + "\" />"
				+ "\n");
	}	
}
