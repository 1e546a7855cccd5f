/*
 * Wraps an expression as the start trigger and renders it under the token TSTART in three forms: a
 * config line "TSTART=<expr>", a spaced debug line ending in a newline, and a self-closing trigger
 * XML element. Only the XML form checks for a missing expression.
 */
package at.dravovio.vis.dacc.proxy.m1.rec.scope.config;

import at.dravovio.util.xml.XMLHelper;
import at.dravovio.vis.dacc.proxy.m1.rec.config.AbstractTrigger;
import at.dravovio.vis.dacc.proxy.m1.rec.config.IExpression;

/**
 * Implements the START trigger
 */
public final class StartTrigger extends AbstractTrigger {

	public static final String TOKEN_START_TRIGGER = "TSTART";

	/**
	 * Constructor for StartTrigger.
	 */
	public StartTrigger() {	};

	/**
	 * Constructor for StartTrigger.
	 */
	public StartTrigger(IExpression trigger) {
		// AbstractTrigger stores the expression, and getTrigger returns it for every rendering
		// below.
		super(trigger);
	}

	/**
	 * Method toConfigString.
	 * @return String
	 */
	public String toConfigString() {
		return TOKEN_START_TRIGGER + "=" + getTrigger().toConfigString();
	}

	public String paramString() {
		return TOKEN_START_TRIGGER + " = " + getTrigger().toConfigString() + "\n";
	}

	/**
	 * Method appendXMLConfig.
	 * @param buffer StringBuffer
	 */
	public void appendXMLConfig(StringBuffer buffer, int ntabs) {
		// With no expression set, nothing is appended, so no empty trigger element is written.
		if (getTrigger() != null) {
			XMLHelper.appendTabs(buffer, ntabs);
			buffer.append("<trigger name=\"" + TOKEN_START_TRIGGER + "\" string=\"" + getTrigger().toXMLString() + "\" />" + "\n");
		}
	};

}
