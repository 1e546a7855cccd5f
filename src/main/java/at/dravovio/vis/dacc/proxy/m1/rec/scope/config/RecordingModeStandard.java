/*
 * Describes the standard recording mode, which carries no parameters, so its three outputs are
 * fixed text apart from what the superclass paramString contributes.
 */
package at.dravovio.vis.dacc.proxy.m1.rec.scope.config;

import at.dravovio.util.xml.XMLHelper;

public final class RecordingModeStandard extends RecordingMode
{
	// Constants
	public static final String TOKEN_RECORDING_MODE_STANDARD = "Standard";

	public RecordingModeStandard()
	{
		super(TOKEN_RECORDING_MODE_STANDARD);
	}

    public String toConfigString()
	{
		String returnString;
		// Yields "RECMODE=STANDARD".
		returnString = "RECMODE=" + TOKEN_RECORDING_MODE_STANDARD.toUpperCase();

		return returnString;
	}
    
    public String paramString()
    {
        String returnString;
        returnString = super.paramString();
        returnString += "\n";
        return returnString;
    }
    
    public void appendXMLConfig(StringBuffer xmlConfig, int nbrTabs)
    {
        XMLHelper.appendTabs(xmlConfig, nbrTabs);
        xmlConfig.append("<recordingmode mode=\"Standard\" />\n");
    }
}
