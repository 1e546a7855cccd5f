package at.dravovio.vis.dacc.proxy.m1.rec.scope.config;

import at.dravovio.util.xml.XMLHelper;
import at.dravovio.vis.dacc.proxy.m1.rec.config.IExpression;

/**
 * Implements the START EVENTPROCEDURE
 */
public final class StartEventProcedure extends EventProcedure {

	/**
	 * Written as "ONSTART=<expression>" in the config string and as an <eventproc> XML element.
	 */
	public static final String TOKEN_START_EVENT_PROCEDURE = "ONSTART";

	/**
	 * Constructor for StartEventProcedure.
	 */
	public StartEventProcedure() {	};

	/**
	 * Constructor for StartEventProcedure.
	 */
	public StartEventProcedure(IExpression eventprocedure) {
		super(eventprocedure);
	}

	/**
	 * Method toConfigString.
	 * @return String
	 */
	public String toConfigString() {
		// There is no null check here, unlike the triggers. The event procedure must be set before
		// serializing.
		return TOKEN_START_EVENT_PROCEDURE + "=" + getEventProcedure().toConfigString();
	}

	/**
	 * Method paramString.
	 * @return String
	 */
	public String paramString() {
		// Same content as the config string, but with spaces around "=" and a trailing newline.
		return TOKEN_START_EVENT_PROCEDURE + " = " + getEventProcedure().toConfigString() + "\n";
	}

	/**
	 * Method appendXMLConfig.
	 * @param buffer StringBuffer
	 */
	public void appendXMLConfig(StringBuffer buffer, int ntabs) {
		XMLHelper.appendTabs(buffer, ntabs);
		buffer.append("<eventproc name=\"" + TOKEN_START_EVENT_PROCEDURE + "\" string=\"" + getEventProcedure().toXMLString() + "\" />" + "\n");
	};
}
