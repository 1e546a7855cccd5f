/*
 * Sample mode tagged Trend, which TrendDataRecorderConfig installs with 500 points when defaults
 * are requested. Validation comes from AbstractTrendSampleMode.
 */
package at.dravovio.vis.dacc.rec.trend.config;

import at.dravovio.util.xml.XMLHelper;
import at.dravovio.vis.dacc.rec.config.ISampleModeTrend;

public class TrendSampleModeTrend extends AbstractTrendSampleMode implements ISampleModeTrend
{

	public TrendSampleModeTrend(int numberOfPoints) throws InstantiationException
	{
		super(numberOfPoints);
	}

	public TrendSampleModeTrend(String numberOfPoints) throws InstantiationException
	{
		super(numberOfPoints);
	}

	public void appendXMLConfig(StringBuffer sb, int indentlevel)
	{
		XMLHelper.appendTabs(sb, indentlevel);
		sb.append("<samplemode ");
		// With 500 points, this yields mode="Trend" operationmode="Standard" nbpoints="500",
		// differing from the Single mode only in the mode value.
		sb.append(
			"mode=\""
				+ "Trend"
				+ "\" operationmode=\""
				+ TOKEN_OPERATION_MODE_STANDARD
				+ "\" nbpoints=\""
				+ numberOfPoints
				+ "\"");
		sb.append("/>" + "\n");
	}

	public String paramString()
	{
		return null;
	}

	public String toConfigString()
	{
		return null;
	}
}
