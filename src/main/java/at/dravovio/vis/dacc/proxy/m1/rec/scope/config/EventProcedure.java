package at.dravovio.vis.dacc.proxy.m1.rec.scope.config;

import at.dravovio.util.xml.XMLConfigPersistable;
import at.dravovio.vis.dacc.proxy.m1.rec.config.IExpression;

/**
 * Base class for event procedures. It wraps one IExpression and leaves all output formats to the
 * subclasses.
 */
public abstract class EventProcedure
	implements XMLConfigPersistable
{

    /**
     * This stays null when the no-argument constructor is used.
     */
    private IExpression eventProcedure = null;

    public EventProcedure() {
        super();
    }

    public EventProcedure(IExpression procedure) {
        super();
        eventProcedure = procedure;
    }

    /**
     * Get the actual Expression that represents the event procedure.
     * @return Expression representing the event procedure
     */
    public IExpression getEventProcedure() {
        return eventProcedure;
    }

    /**
     * Set the Expression that represents the event procedure
     * @param eventProc Expression representing the event procedure
     */
    public void setEventProcedure(IExpression eventProc) {
        // Null is accepted and clears the expression.
        eventProcedure  = eventProc;
    }

    /**
     * Append the XML configuration string.
     * @param b String xml builder.
     * @param indent indent.
     */
    public abstract void appendXMLConfig(StringBuffer b, int indent);
    
    /**
     * Return this class a String,
     * for use in paramString.
     * @return String representation
     */
    public abstract String paramString();

    /**
     * Convert this config to a config String.
     * @return string String configuration.
     */
    public abstract String toConfigString();

}
