/*
 * Observe time counted in minutes, chosen by the parser for unit MIN and written back as an
 * observetime element with that unit. The String constructor passes the raw interval to the
 * ScopeObserveTime superclass. The getters report limits of 1 to 300 and a default of 1.
 */
package at.dravovio.vis.dacc.proxy.m1.rec.logger.config;

import at.dravovio.util.xml.XMLHelper;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.ObserveTimeBase;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.ScopeObserveTime;
import at.dravovio.vis.dacc.value.ValueOutOfBoundsException;

/**
 * Observe time for data loggers.
 */
public class LoggerObserveTimeMinute
	extends ScopeObserveTime
{
    /**
     * Must match the unit attribute the parser compares against and the one appendXMLConfig
     * writes, so that saved configs read back as minutes.
     */
    public static final String  TOKEN_OBSERVE_TIME_MINUTE = "MIN";
	public static final int		DEFAULT_MINUTES			= 1;
	public static final int		MIN_OBSERVETIME			= 1;
	public static final int		MAX_OBSERVETIME			= 300;

	/**
	 * CTor
	 */
	public LoggerObserveTimeMinute()
			throws ValueOutOfBoundsException
	{
		super(DEFAULT_MINUTES, new ObserveTimeBase(""));
	}

	/**
	 * CTor
	 * 
	 * @param interval
	 */
	public LoggerObserveTimeMinute(String interval)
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
		return DEFAULT_MINUTES;
	}
	
	public String getUnit() {
		return TOKEN_OBSERVE_TIME_MINUTE;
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
		// For an interval of 5 this writes unit="MIN" interval="5". The parser reads back unit and
		// interval but not mode.
		sb.append("<observetime "
				+ "mode" + "=\"" + getTimeBase().getTimeBase() + "\" "
				+ "unit" + "=\"" + LoggerObserveTimeMinute.TOKEN_OBSERVE_TIME_MINUTE + "\" "
				+ "interval" + "=\"" + getTime() + "\" />"
				+ "\n");
	}	
}
