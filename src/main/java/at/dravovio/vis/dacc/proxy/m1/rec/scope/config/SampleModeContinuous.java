/*
 * Describes continuous sampling with a point count, held in the inherited numberOfPoints and set
 * through setNumberOfPoints. The count can be read from a config string and written back as config
 * text, a readable line, or an XML element.
 */
package at.dravovio.vis.dacc.proxy.m1.rec.scope.config;

import at.dravovio.util.xml.XMLHelper;
import at.dravovio.vis.dacc.rec.config.ISampleModeContinuous;

public final class SampleModeContinuous extends ScopeSampleMode
    implements ISampleModeContinuous
{
	// Constants
	public static final String TOKEN_OPERATION_MODE_STANDARD = "Standard";

	public SampleModeContinuous()
	{
	}

    // Constructors
    public SampleModeContinuous(int nbrPoints) throws InstantiationException
    {
        super(nbrPoints);
    }

	public SampleModeContinuous(String configString) throws InstantiationException
	{
		String number = null;
		// A missing "N=" leaves number null, so parseInt fails and the constructor throws
		// InstantiationException. When "NP=" follows, the two characters before it are cut off. In
		// "OPMODE=STANDARD, N=100, NP=5" the substring runs from index 19 to 22, giving "100".
		if (configString.indexOf("N=") > 0)
		{
            int endNbrPoints = configString.indexOf("NP=");
            if (endNbrPoints > 0)
            {
                number = configString.substring(configString.indexOf("N=")+2,
                                        endNbrPoints-2);
            }
            else
            {
                number = configString.substring(configString.indexOf("N=")+2);
            }
		}

		try
		{
            setNumberOfPoints(Integer.parseInt(number));
		}
		catch(Exception e)
		{
			throw new InstantiationException();
		}            
	}

    public String paramString()
    {
        String returnString;
        returnString = "SampleMode: Continuous ";
        returnString+="N="+numberOfPoints;
        returnString += "\n";
        return returnString;
    }

    /**
     * Produces e.g. "SAMPLEMODE=CONTINUOUS;\nOPMODE=STANDARD, N=100", which the string constructor
     * reads back because N= is the last key.
     */
    public String toConfigString()
	{
		String returnString;
		returnString = "SAMPLEMODE=";
		returnString += "Continuous".toUpperCase();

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
			"mode=\"Continuous\" " +
            "operationmode=\"" + TOKEN_OPERATION_MODE_STANDARD + "\" "+
			"nbpoints=\"" + this.numberOfPoints + "\"/>" + "\n");
	}
}
