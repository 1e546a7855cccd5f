/*
 * Sample mode tagged Single, whose point count is range-checked by AbstractTrendSampleMode.
 * appendXMLConfig writes one self-closing samplemode element.
 */
package at.dravovio.vis.dacc.rec.trend.config;

import at.dravovio.util.xml.XMLHelper;
import at.dravovio.vis.dacc.rec.config.ISampleModeSingle;

public class TrendSampleModeSingle extends AbstractTrendSampleMode implements ISampleModeSingle
{
	public TrendSampleModeSingle(int numberOfPoints) throws InstantiationException
	{
		super(numberOfPoints);
	}

	public TrendSampleModeSingle(String numberOfPoints) throws InstantiationException
	{
		super(numberOfPoints);
	}

	public void appendXMLConfig(StringBuffer sb, int indentlevel)
	{
		XMLHelper.appendTabs(sb, indentlevel);
		sb.append("<samplemode ");
		// With 500 points, this yields mode="Single" operationmode="Standard" nbpoints="500", and
		// the closing slash follows it on the same line.
		sb.append(
			"mode=\""
				+ "Single"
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
