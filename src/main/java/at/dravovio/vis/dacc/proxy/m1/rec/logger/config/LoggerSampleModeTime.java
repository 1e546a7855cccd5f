/*
 * Time-based sample mode that reads its point count from a config string or an int. It writes
 * itself as a samplemode element with mode TIME.
 */
package at.dravovio.vis.dacc.proxy.m1.rec.logger.config;

import at.dravovio.util.xml.XMLHelper;

public class LoggerSampleModeTime extends LoggerSampleMode
{
	public LoggerSampleModeTime()
	{
		super();
	}
	
	public LoggerSampleModeTime(int numberOfPoints) throws InstantiationException
	{
		super(numberOfPoints);
	}
	
	public LoggerSampleModeTime(String configStr) throws InstantiationException
	{
		String nStr = null;
		int pos = 0;
		
		// A match must start after index 0; otherwise nStr stays null and parsing fails. For
		// "OPMODE=TIME N=1000" the match is at 12 and nStr becomes "1000". Everything after "N="
		// is taken, so trailing text also makes parsing fail.
		if ((pos = configStr.indexOf(LoggerSampleMode.TOKEN_OPERATION_MODE_NUMBER_OF_POINTS
			+ "=")) > 0) { //$NON-NLS-1$
			
			nStr = configStr
				.substring(pos + LoggerSampleMode.TOKEN_OPERATION_MODE_NUMBER_OF_POINTS
					.length() + 1);
		}
		// Null, non-numeric and out-of-range values all end as a bare InstantiationException,
		// discarding the cause.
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
	 * With indent 1 and 5200 points this appends a tab and then <samplemode mode="TIME"
	 * nbpoints="5200"/>.
	 */
	public void appendXMLConfig(StringBuffer stringBuffer, int indentLevel) {
		XMLHelper.appendTabs(stringBuffer, indentLevel);
		
		stringBuffer.append("<samplemode "); //$NON-NLS-1$
		stringBuffer.append("mode=\"" + "TIME" + "\" nbpoints=\"" + this.numberOfPoints + "\"/>\n");
	}
}
