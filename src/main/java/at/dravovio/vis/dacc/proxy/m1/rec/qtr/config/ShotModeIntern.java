/*
 * Internal shot mode whose only datum is a start value. It is set either directly as an int or
 * parsed from a config string containing ",INIT=". The value is written back as
 * "SHOTMODE=INTERN,INIT=<n>;" plus CRLF, or as a shotmode element with an init attribute.
 */
package at.dravovio.vis.dacc.proxy.m1.rec.qtr.config;

import at.dravovio.sys.log.Category;
import at.dravovio.util.xml.XMLHelper;
import at.dravovio.vis.dacc.value.ValueOutOfBoundsException;

/**
 * ShotModeIntern
 * 
 * Beinhaltet die Daten zum Aufzeichnungsmodus per interner Erzeugung.
 */
public class ShotModeIntern extends ShotMode
{
	private static Category logger = Category.getInstance(ShotModeIntern.class);

	public static final String TOKEN_SHOT_MODE_INTERN			= "INTERN";

	/**
	 * Stays 0 when a config string carries no ",INIT=" part.
	 */
	private int startValue												= 0;

	public ShotModeIntern(int startValue) throws ValueOutOfBoundsException
	{
		setStartValue(startValue);
	}

	public ShotModeIntern(String mode) throws InstantiationException
	{
		setStartValue(mode);
	}

	public void setStartValue(int startValue) throws ValueOutOfBoundsException
	{
		// Zero is accepted; only negatives are logged and thrown.
		if (startValue < 0)
		{
			String message = "ShotModeIntern: invalid start value (value < 0)!";
			logger.error(message);
			throw new ValueOutOfBoundsException(message);
		}
		else
		{
			this.startValue = startValue;
		}
	}

	/**
	 * Liest den Startwert aus einem Konfigurationsstring; ohne ",INIT=" bleibt er unverändert.
	 */
	public void setStartValue(String startValue) throws InstantiationException
	{
		try
		{
			// For "INTERN,INIT=5" the text after the last '=' is parsed, giving 5. For
			// "INTERN,INIT=" the empty text fails to parse, and that failure, like a null string,
			// becomes an InstantiationException.
			if (startValue.indexOf(",INIT=") != -1)
			{
				this.startValue = Integer.parseInt(startValue.substring(startValue.lastIndexOf("=")+1, startValue.length()));
			}
		}
		catch(Exception e)
		{
			String message = "ShotModeIntern: invalid configuration string!";
			logger.error(message);
			throw new InstantiationException(message);
		}
	}

	public int getStartValue()
	{
		return this.startValue;
	}

	public String toConfigString()
	{
		StringBuffer buf = new StringBuffer();
		buf.append(TOKEN_SHOT_MODE);
		buf.append("=");
		buf.append(TOKEN_SHOT_MODE_INTERN);
		buf.append(",INIT");
		buf.append("=");
		// With start value 5 the line reads "SHOTMODE=INTERN,INIT=5;".
		buf.append(getStartValue());
		buf.append(";\r\n");
		return buf.toString();
	}


    public void appendXMLConfig(StringBuffer sb, int numberOfTabs)
    {
        XMLHelper.appendTabs(sb, numberOfTabs);
        // With start value 5 this writes mode="INTERN" init="5" in a self-closing element.
        sb.append("<"    +"shotmode"
                +" "    +"mode"     +"=\""
                        +TOKEN_SHOT_MODE_INTERN +"\" "
                      +"init"     +"=\""
                        + getStartValue() +"\" "
                +"/> "
                +"\n"
        );
    }    

}
