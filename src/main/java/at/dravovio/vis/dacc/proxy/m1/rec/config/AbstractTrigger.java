package at.dravovio.vis.dacc.proxy.m1.rec.config;

import at.dravovio.util.xml.XMLConfigPersistable;

/**
 * Contains a trigger expression.
 *
 */
public abstract class AbstractTrigger implements XMLConfigPersistable {

    /**
     * Expression that is the actually trigger
     */
    private IExpression triggerExpression = null;
    
    /**
     * Leaves the trigger expression null until setTrigger is called with a non-null value.
     */
    public AbstractTrigger()
    {
        super();
    }
    public AbstractTrigger(IExpression newTrigger)
    {
        super();
        this.setTrigger(newTrigger);
    }
    /**
     * Returns the triggerExpression.
     * @return IExpression the triggerExpression.
     */
    public IExpression getTrigger()
    {
        return triggerExpression;
    }
    /**
     * Sets the triggerExpression.
     * @param triggerExpression the trigger to set
     */
    public void setTrigger(IExpression triggerExpression)
    {
	// A null argument is ignored, so passing null to the constructor also leaves the expression
	// null.
	if (triggerExpression != null) this.triggerExpression = triggerExpression;
    }
    public abstract String toConfigString();
    
    public abstract String paramString();
    
    public abstract void appendXMLConfig(StringBuffer outputTo, int indentFactor);
}
