package at.dravovio.vis.dacc.proxy.m1.rec.config;

/**
 * Abstract class that represents an edge.<br>
 * Every edge consists of a {@link at.dravovio.vis.dacc.proxy.m1.rec.config.TermVariable} and
 * a {@link at.dravovio.vis.dacc.proxy.m1.rec.config.TermNumber}
 *
 */
public abstract class AbstractEdge extends Term
{

    /**
     * the variable of the edge
     */
    private TermVariable termVariable = null;
    /**
     * the level that the variable must exceed or subceed
     */
    private TermNumber triggerLevel = null;

    /**
     * Constructs an instance of the AbstractEdge class
     */
    protected AbstractEdge()
    {
        super();
    }

    /**
     * Constructs an instance of the AbstractEdge class
     * @param newVariable the variable
     * @param newTriggerLevel the level
     */
    protected AbstractEdge(TermVariable newVariable, TermNumber newTriggerLevel)
    {
        // Either argument may be null here, whereas the setters below ignore null. Once a value is
        // set it cannot be cleared through them.
        super();
        this.termVariable = newVariable;
        this.triggerLevel = newTriggerLevel;
    }

    /**
     * Get the edge's variable
     * @return the variable
     */
    public TermVariable getTermVariable()
    {
        return this.termVariable;
    }

    /**
     * Set the edge's variable
     * @param newVariable the variable
     */
    public void setTermVariable(TermVariable newVariable)
    {
        // A null argument is ignored and the previous variable is kept.
        if (newVariable != null) this.termVariable = newVariable;
    }

    /**
     * Get the edge's level
     * @return the level
     */
    public TermNumber getTriggerLevel()
    {
        return this.triggerLevel;
    }

    /**
     * Set the edge's level
     * @param newTriggerLevel the level
     */
    public void setTriggerLevel(TermNumber newTriggerLevel)
    {
        // A null argument is ignored and the previous level is kept.
        if (newTriggerLevel != null) this.triggerLevel = newTriggerLevel;
    }

    /**
     * Represents a string, that meets the conditions that define this trigger
     * @return String, that defines the trigger
     */
    public abstract String paramString();
}
