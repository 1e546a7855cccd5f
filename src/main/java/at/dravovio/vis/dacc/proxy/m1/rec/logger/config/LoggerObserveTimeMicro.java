/*
 * Observe time counted in microseconds, chosen by the parser for unit US and written back as an
 * observetime element with that unit. Unlike the second-to-day units, the String constructor first
 * builds the default and then applies the interval through setTime. The getters report limits of
 * 200 to 500000 and a default of 1000.
 */
package at.dravovio.vis.dacc.proxy.m1.rec.logger.config;

import at.dravovio.util.xml.XMLHelper;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.ObserveTimeBase;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.ScopeObserveTime;
import at.dravovio.vis.dacc.value.ValueOutOfBoundsException;

/**
 * Observe time for data loggers.
 */
public final class LoggerObserveTimeMicro
	extends ScopeObserveTime
{
	/**
	 * Must match the unit attribute the parser compares against and the one appendXMLConfig
	 * writes.
	 */
	public static final String	TOKEN_OBSERVE_TIME_MICRO	= "US";
	public static final int		DEFAULT_MICRO_SECONDS	= 1000;
	public static final int		MIN_MICRO_SECONDS		= 200;
	public static final int		MAX_MICRO_SECONDS		= 500000;

	/**
	 * CTor
	 */
	public LoggerObserveTimeMicro()
			throws ValueOutOfBoundsException
	{
		super(DEFAULT_MICRO_SECONDS, new ObserveTimeBase(""));
	}

	/**
	 * CTor
	 * 
	 * @param interval
	 */
	public LoggerObserveTimeMicro(String interval)
			throws ValueOutOfBoundsException
	{
		// Starts from the 1000 default, then applies the interval, so any failure comes out as
		// ValueOutOfBoundsException instead of InstantiationException.
		super(DEFAULT_MICRO_SECONDS, new ObserveTimeBase(""));
		this.setTime(interval);
	}
	
	public int getMinimumObserveTime() {
		return MIN_MICRO_SECONDS;
	}
	
	public int getMaximumObserveTime() {
		return MAX_MICRO_SECONDS;
	}
	
	public int getDefaultObserveTime() {
		return DEFAULT_MICRO_SECONDS;
	}
	
	public String getUnit() {
		return TOKEN_OBSERVE_TIME_MICRO;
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
		// For an interval of 1000 this writes unit="US" interval="1000". The parser reads back
		// unit and interval but not mode.
		sb.append("<observetime "
				+ "mode" + "=\"" + getTimeBase().getTimeBase() + "\" "
				+ "unit" + "=\"" + LoggerObserveTimeMicro.TOKEN_OBSERVE_TIME_MICRO + "\" "
				+ "interval" + "=\"" + getTime() + "\" />"
				+ "\n");
	}	
}
