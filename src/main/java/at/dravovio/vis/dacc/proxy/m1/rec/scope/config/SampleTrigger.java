/*
 * Names a trigger expression TSAMPLE and writes it as a config assignment, a readable line, or an
 * XML trigger element, using the expression's config or XML text.
 */
package at.dravovio.vis.dacc.proxy.m1.rec.scope.config;

import at.dravovio.util.xml.XMLHelper;
import at.dravovio.vis.dacc.proxy.m1.rec.config.AbstractTrigger;
import at.dravovio.vis.dacc.proxy.m1.rec.config.IExpression;

public final class SampleTrigger extends AbstractTrigger
{
	// Constants 
	public static final String TOKEN_SAMPLE_TRIGGER = "TSAMPLE";

	public SampleTrigger()
	{
	}

	public SampleTrigger(IExpression trigger)
	{
		super(trigger);
	}

	/**
	 * Unlike appendXMLConfig, this method and paramString need getTrigger() to return an
	 * expression.
	 */
	public String toConfigString()
	{
		String returnString;
		returnString = TOKEN_SAMPLE_TRIGGER + "=";
		returnString += this.getTrigger().toConfigString();

		return returnString;
	}

	public String paramString()
	{
		String returnString;
		returnString = TOKEN_SAMPLE_TRIGGER + " = ";
		returnString += this.getTrigger().toConfigString();
		returnString += "\n";
		return returnString;
	}

	public void appendXMLConfig(StringBuffer xmlConfig, int nbrTabs)
	{
        // With no trigger set, nothing is appended, so the XML output has no trigger element.
        if(getTrigger() != null)
        {
		    XMLHelper.appendTabs(xmlConfig, nbrTabs);
		    xmlConfig.append("<trigger name=\"" + TOKEN_SAMPLE_TRIGGER + 
							 "\" string=\"" + this.getTrigger().toXMLString() + 
                             "\" />" + "\n");
        }
	}
}
