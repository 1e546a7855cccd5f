/*
 * Wraps an event-procedure expression under the ONSAMPLE name and renders it as a config
 * assignment, a readable line, or an XML eventproc element.
 */
package at.dravovio.vis.dacc.proxy.m1.rec.scope.config;

import at.dravovio.util.xml.XMLHelper;
import at.dravovio.vis.dacc.proxy.m1.rec.config.IExpression;

public final class SampleEventProcedure extends EventProcedure
{
	// Constants 
	public static final String TOKEN_SAMPLE_EVENT_PROCEDURE = "ONSAMPLE";

	public SampleEventProcedure()
	{
	}

	public SampleEventProcedure(IExpression eventProcedure)
	{
		super(eventProcedure);
	}

	public String toConfigString()
	{
		String returnString;
		returnString = TOKEN_SAMPLE_EVENT_PROCEDURE + "=";
		// The no-argument constructor sets no expression, so these outputs need
		// getEventProcedure() to return one before they are called.
		returnString += this.getEventProcedure().toConfigString();

		return returnString;
	}

	public String paramString()
	{
		String returnString;
		returnString = TOKEN_SAMPLE_EVENT_PROCEDURE + " = ";
		returnString += this.getEventProcedure().toConfigString();
		returnString += "\n";
		return returnString;
	}

	public void appendXMLConfig(StringBuffer xmlConfig, int nbrTabs)
	{
		XMLHelper.appendTabs(xmlConfig, nbrTabs);
		// The XML form takes the expression's toXMLString, while the config and readable forms
		// take its toConfigString.
		xmlConfig.append("<eventproc name=\"" + TOKEN_SAMPLE_EVENT_PROCEDURE
            + "\" string=\"" + this.getEventProcedure().toXMLString() + "\" />"
            + "\n");
	}
}
