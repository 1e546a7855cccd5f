/*
 * Describes single-shot sampling with a point count and is the base of the pretriggered variant,
 * which overrides its point setter and all three outputs. It parses the count from a config string
 * and writes it as config text, a readable line, or an XML element.
 */
package at.dravovio.vis.dacc.proxy.m1.rec.scope.config;

import at.dravovio.util.xml.XMLHelper;
import at.dravovio.vis.dacc.rec.config.ISampleModeSingle;

public class SampleModeSingleStandard extends ScopeSampleMode
    implements ISampleModeSingle
{
    // Constants
    public static final String TOKEN_OPERATION_MODE_STANDARD = "Standard";

    public SampleModeSingleStandard()
    {
    }

    // Constructors
    public SampleModeSingleStandard(int nbrPoints) throws InstantiationException
    {
        super(nbrPoints);
    }

    public SampleModeSingleStandard(String configString)
            throws InstantiationException
    {
        String number = null;
        int startNbrPoints;

        // Everything after "N=" must be the number, so "OPMODE=STANDARD, N=100" gives "100". A
        // missing key leaves null and ends in InstantiationException. The key must not start the
        // string, since position 0 counts as absent.
        startNbrPoints = configString.indexOf("N=");
        if(startNbrPoints > 0)
        {
            number = configString.substring(startNbrPoints+2);
        }
        try
        {
           this.setNumberOfPoints(Integer.parseInt(number));
        }
        catch(Exception e)
        {
               throw new InstantiationException();
        }
    }

    // Methods
    public String paramString()
    {
        String returnString;
        returnString = "SampleMode: Single ";
        returnString+="N="+numberOfPoints;
        returnString += "\n";
        return returnString;
    }

    /**
     * Produces e.g. "SAMPLEMODE=SINGLE;\nOPMODE=STANDARD, N=100", which the string constructor
     * reads back.
     */
    public String toConfigString()
	{
		String returnString;
		returnString = "SAMPLEMODE=";
		returnString += "Single".toUpperCase();

		returnString += ";\n";

		returnString += "OPMODE=";
        returnString += TOKEN_OPERATION_MODE_STANDARD.toUpperCase();
        
		returnString += ", N=";
		returnString += this.numberOfPoints;

		return returnString;
	}
    
    public void appendXMLConfig(StringBuffer xmlConfig, int nbrTabs)
    {
        XMLHelper.appendTabs(xmlConfig, nbrTabs);
        xmlConfig.append("<samplemode ");
        xmlConfig.append(
            "mode=\"Single\" " +
            "operationmode=\"" + TOKEN_OPERATION_MODE_STANDARD + "\" " +
            "nbpoints=\"" + this.numberOfPoints + "\"/>" + "\n");
    }
}
