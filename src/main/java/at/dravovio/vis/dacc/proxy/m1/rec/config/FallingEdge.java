package at.dravovio.vis.dacc.proxy.m1.rec.config;

import at.dravovio.vis.dacc.rec.config.IConfig;

/**
 * Triggers if the variable is smaller than the trigger level after it has been larger than the level before
 *
 */
public final class FallingEdge extends AbstractEdge
{
    /**
     * Constructs an instance of the FallingEdge class
     */
    public FallingEdge()
    {
        super();
    }

    /**
     * Constructs an instance of the FallingEdge class
     * @param newVariable the variable
     * @param newTriggerLevel the trigger level
     */
    public FallingEdge(TermVariable newVariable, TermNumber newTriggerLevel)
    {
        super(newVariable, newTriggerLevel);
    }

    /* (non-Javadoc)
     * @see at.dravovio.vis.dacc.proxy.m1.rec.config.AbstractEdge#paramString()
     */
    public String paramString()
    {
        // True when the previous value ("_") was at or above the level and the current one is
        // below it. ExpressionFactory.isEdge recognises exactly this shape (>=, AND, <), so
        // changing the text breaks re-parsing.
        return "((" + this.getTermVariable().paramString() + "_ >= " + this.getTriggerLevel().paramString() + ") AND (" + this.getTermVariable().paramString() + " < " + this.getTriggerLevel().paramString() + "))";
    }

    /* (non-Javadoc)
     * @see at.dravovio.vis.dacc.proxy.m1.rec.config.ITerm#toConfigString()
     */
    public String toConfigString() {
	return this.paramString();
    }

    /*
     * (non-Javadoc)
     * @see at.dravovio.vis.dacc.proxy.m1.rec.config.ITerm#toXMLString()
     */
    public String toXMLString() {
	// Same text as paramString, with > and < escaped as &gt; and &lt; for XML.
	return
	"(("+this.getTermVariable().paramString()+"_ "+"&gt;"+"= "
	+ this.getTriggerLevel().paramString() + ") AND (" + this.getTermVariable().paramString() + " " + "&lt;" + " "
	+ this.getTriggerLevel().paramString() + "))";
    }
    /* (non-Javadoc)
     * @see at.dravovio.vis.dacc.proxy.m1.rec.config.ITerm#validateTerm(at.dravovio.vis.dacc.rec.config.IConfig)
     */
    public boolean validateTerm(IConfig config) {
	// TODO implement this method
	return false;
    }
}
