/*
 * Observe time counted in hours, chosen by the parser for unit HOUR and written back as an
 * observetime element with that unit. The String constructor passes the raw interval to the
 * ScopeObserveTime superclass. The getters report limits of 1 to 48 and a default of 1.
 */
package at.dravovio.vis.dacc.proxy.m1.rec.logger.config;

import at.dravovio.util.xml.XMLHelper;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.ObserveTimeBase;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.ScopeObserveTime;
import at.dravovio.vis.dacc.value.ValueOutOfBoundsException;

/**
 * Observe time for data loggers.
 */
public class LoggerObserveTimeHour extends ScopeObserveTime
{
    /**
     * Must match the unit attribute the parser compares against and the one appendXMLConfig
     * writes, so that saved configs read back as hours.
     */
    public static final String  TOKEN_OBSERVE_TIME_HOUR = "HOUR";
	public static final int		DEFAULT_HOURS			= 1;
	public static final int		MIN_OBSERVETIME			= 1;
	public static final int		MAX_OBSERVETIME			= 48;

	/**
	 * CTor
	 */
	public LoggerObserveTimeHour()
			throws ValueOutOfBoundsException
	{
		super(DEFAULT_HOURS, new ObserveTimeBase(""));
	}

	/**
	 * CTor
	 * 
	 * @param interval
	 */
	public LoggerObserveTimeHour(String interval)
			throws InstantiationException
	{
		// Failures in the superclass come out as InstantiationException, which the parser logs.
		super(interval, new ObserveTimeBase(""));
	}
	
	public int getMinimumObserveTime() {
		return MIN_OBSERVETIME;
	}
	
	public int getMaximumObserveTime() {
		return MAX_OBSERVETIME;
	}
	
	public int getDefaultObserveTime() {
		return DEFAULT_HOURS;
	}
	
	public String getUnit() {
		return TOKEN_OBSERVE_TIME_HOUR;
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
		// For an interval of 12 this writes unit="HOUR" interval="12". The parser reads back unit
		// and interval but not mode.
		sb.append("<observetime "
				+ "mode" + "=\"" + getTimeBase().getTimeBase() + "\" "
				+ "unit" + "=\"" + LoggerObserveTimeHour.TOKEN_OBSERVE_TIME_HOUR + "\" "
				+ "interval" + "=\"" + getTime() + "\" />"
				+ "\n");
	}	
}
