/*
 * Describes trend sampling, which takes no constructor parameters and writes its mode as config
 * text, a readable line, or an XML element.
 */
package at.dravovio.vis.dacc.proxy.m1.rec.scope.config;

import at.dravovio.util.xml.XMLHelper;
import at.dravovio.vis.dacc.rec.config.ISampleModeTrend;

public class SampleModeTrend extends ScopeSampleMode implements ISampleModeTrend
{
    // Constants
    public static final String TOKEN_OPERATION_MODE_STANDARD = "Standard";
    
    public SampleModeTrend()
    {
    }
    
    // Methods
    public String paramString()
    {
        String returnString;
        returnString = "SampleMode: Trend";
        returnString += "\n";
        return returnString;
    }
    
    /**
     * The config text carries no point count, unlike the XML form, which still writes the
     * inherited numberOfPoints.
     */
    public String toConfigString()
	{
		String returnString;
		returnString = "SAMPLEMODE=";
		returnString += "Trend".toUpperCase();

		returnString += ";\n";

		returnString += "OPMODE=";
        returnString += TOKEN_OPERATION_MODE_STANDARD.toUpperCase();

		return returnString;
	}
    
    public void appendXMLConfig(StringBuffer xmlConfig, int nbrTabs)
    {
        XMLHelper.appendTabs(xmlConfig, nbrTabs);
        xmlConfig.append("<samplemode ");
        xmlConfig.append(
            "mode=\"Trend\" " +
            "operationmode=\"" + TOKEN_OPERATION_MODE_STANDARD + "\" " +
            "nbpoints=\"" + this.numberOfPoints + "\"/>" + "\n");
    }
}
