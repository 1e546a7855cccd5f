/*
 * External shot mode with no data of its own. The constructor only checks the mode string, and the
 * output is the fixed line "SHOTMODE=EXTERN;" plus CRLF, or a self-closing shotmode element.
 */
package at.dravovio.vis.dacc.proxy.m1.rec.qtr.config;

import at.dravovio.sys.log.Category;
import at.dravovio.util.xml.XMLHelper;

/**
 * ShotModeExtern
 * 
 * Beinhaltet die Daten zum externen Aufzeichnungsmodus.
 */
public class ShotModeExtern extends ShotMode
{
	private static Category logger = Category.getInstance(ShotModeExtern.class);

	public static final String TOKEN_SHOT_MODE_EXTERN			= "EXTERN";


	public ShotModeExtern(String mode) throws InstantiationException
	{
		// The comparison is case sensitive, so "extern" is rejected; a null mode throws
		// NullPointerException before this check can log anything.
		if (!mode.equals(TOKEN_SHOT_MODE_EXTERN))
		{
			String message = "ShotModeExtern: no extern shot mode!";
			logger.error(message);
			throw new InstantiationException(message);
		}
	}

	public String toConfigString()
	{
		StringBuffer buf = new StringBuffer();
		buf.append(TOKEN_SHOT_MODE);
		buf.append("=");
		buf.append(TOKEN_SHOT_MODE_EXTERN);
		buf.append(";\r\n");
		return buf.toString();
	}


    public void appendXMLConfig(StringBuffer sb, int numberOfTabs)
    {
        XMLHelper.appendTabs(sb, numberOfTabs);
        // Writes a space after "/>" before the newline.
        sb.append("<"    +"shotmode"
                +" "    +"mode"     +"=\""
                        +TOKEN_SHOT_MODE_EXTERN +"\""
                +" /> "
                +"\n"
        );
    }    

}
