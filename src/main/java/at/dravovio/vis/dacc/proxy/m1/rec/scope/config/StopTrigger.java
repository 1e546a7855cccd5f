package at.dravovio.vis.dacc.proxy.m1.rec.scope.config;

import at.dravovio.util.xml.XMLHelper;
import at.dravovio.vis.dacc.proxy.m1.rec.config.AbstractTrigger;
import at.dravovio.vis.dacc.proxy.m1.rec.config.IExpression;

/**
 * Implements the STOP trigger
 */
public final class StopTrigger extends AbstractTrigger {

	/**
	 * Written as "TSTOP=<expression>" in the config string and as a <trigger> XML element.
	 */
	public static final String TOKEN_STOP_TRIGGER = "TSTOP";

	/**
	 * Constructor for StopTrigger.
	 */
	public StopTrigger() {	};

	/**
	 * Constructor for StopTrigger.
	 */
	public StopTrigger(IExpression trigger) {
		super(trigger);
	}

	/**
	 * Method toConfigString.
	 * @return String
	 */	
	public String toConfigString() {
		// Needs a trigger set. The no-arg constructor does not set one here.
		return TOKEN_STOP_TRIGGER + "=" + getTrigger().toConfigString();
	}

	/**
	 * Method paramString.
	 * @return String
	 */
	public String paramString() {
		return TOKEN_STOP_TRIGGER + " = " + getTrigger().toConfigString() + "\n";
	}

	/**
	 * Method appendXMLConfig.
	 * @param buffer StringBuffer
	 */
	public void appendXMLConfig(StringBuffer buffer, int ntabs) {
		// Without a trigger no XML element is written, so the stop trigger simply disappears from
		// the saved file.
		if (getTrigger() != null) {
			XMLHelper.appendTabs(buffer, ntabs);
			buffer.append("<trigger name=\"" + TOKEN_STOP_TRIGGER + "\" string=\"" + getTrigger().toXMLString() + "\" />" + "\n");
		}
	};
}
