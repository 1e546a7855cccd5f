/*
 * Trigger-based twin of the time mode. It parses "N=" from a config string the same way and writes
 * mode TRIGGER in its samplemode element.
 */
package at.dravovio.vis.dacc.proxy.m1.rec.logger.config;

import at.dravovio.util.xml.XMLHelper;

public class LoggerSampleModeTrigger extends LoggerSampleMode
{
	public LoggerSampleModeTrigger()
	{
		super();
	}
	
	public LoggerSampleModeTrigger(int numberOfPoints) throws InstantiationException
	{
		super(numberOfPoints);
	}
	
	public LoggerSampleModeTrigger(String configStr) throws InstantiationException
	{
		String nStr = null;
		int pos = 0;

		// A match at index 0 counts as absent. The whole remainder after "N=" must be a number in
		// range, or the constructor throws InstantiationException.
		if ((pos = configStr.indexOf(LoggerSampleMode.TOKEN_OPERATION_MODE_NUMBER_OF_POINTS
			+ "=")) > 0) { //$NON-NLS-1$
			nStr = configStr
				.substring(pos + LoggerSampleMode.TOKEN_OPERATION_MODE_NUMBER_OF_POINTS
					.length() + 1);
		}
		try
		{
			this.setNumberOfPoints(Integer.parseInt(nStr));
		}
		catch (Exception e)
		{
			throw new InstantiationException();
		}
	}
	
	public String paramString()
	{
		return null;
	}
	
	public String toConfigString()
	{
		return null;
	}

	/**
	 * The element always carries the current point count, e.g. nbpoints="5200" for a default-built
	 * instance.
	 */
	public void appendXMLConfig(StringBuffer stringBuffer, int indentLevel) {
		XMLHelper.appendTabs(stringBuffer, indentLevel);
		
		stringBuffer.append("<samplemode "); //$NON-NLS-1$
		stringBuffer.append("mode=\"" + "TRIGGER" + "\" nbpoints=\"" + this.numberOfPoints + "\"/>\n");
	}
}
