package at.dravovio.vis.dacc.proxy.m1.rec.config;

import at.dravovio.vis.dacc.rec.config.IConfig;

/**
 * Represents a distance trigger:<br>
 * |x-x_|>trigger level
 *
 */
public class DistanceTrigger extends Term
{
    /**
     * the variable
     */
    private TermVariable termVariable = null;
    /**
     * The distance that must be exceeded
     */
    private TermNumber distance = null;
    
    /**
     * Constructs an instance of the DistanceTrigger class
     */
    public DistanceTrigger()
    {
        super();
    }
    
    /**
     * Constructs an instance of the DistanceTrigger class
     * @param newVariable the variable to observe
     * @param newDistance the distance that must be exceeded
     * @throws InvalidDistanceException if the distance is smaller than or equal to zero
     */
    public DistanceTrigger(TermVariable newVariable, TermNumber newDistance) throws InvalidDistanceException
    {
        super();
        this.termVariable = newVariable;
        // Goes through setDistance so the constructor applies the same positive-value check. A
        // null distance leaves the field null without an exception.
        this.setDistance(newDistance);
    }
    
    /**
     * Get the trigger variable
     * @return the variables
     */
    public TermVariable getTermVariable()
    {
        return this.termVariable;
    }
    
    /**
     * Set the trigger variable
     * @param newVariable the variable
     */
    public void setTermVariable(TermVariable newVariable)
    {
        if (newVariable != null) this.termVariable = newVariable;
    }
    
    /**
     * Get the distance that must be exceeded for generating a trigger
     * @return the distance
     */
    public TermNumber getDistance()
    {
        return this.distance;
    }
    
    /**
     * Set the distance that must be exceeded for generating a trigger
     * @param newDistance the distance
     * @throws InvalidDistanceException the distance is <= 0
     */
    public void setDistance(TermNumber newDistance) throws InvalidDistanceException
    {
        if (newDistance != null) 
        {
            // The term text is parsed as a double, so "0" and "-1.5" are rejected and "0.001" is
            // accepted. Text that is not a number makes Double.valueOf throw NumberFormatException
            // instead.
            if (Double.valueOf(newDistance.term).doubleValue() <= 0)
            {
                String message = "Value '" + newDistance.term + "' is not a valid distance!";
                throw new InvalidDistanceException(message);   
            }
            else this.distance = newDistance;
        }
    }

    /* (non-Javadoc)
     * @see at.dravovio.vis.dacc.proxy.m1.rec.config.ITerm#validateTerm(at.dravovio.vis.dacc.rec.config.IConfig)
     */
    public boolean validateTerm(IConfig config)
    {
        //TODO implement this method
        return true;
    }

    /**
     * (non-Javadoc)
     * @see at.dravovio.vis.dacc.proxy.m1.rec.config.ITerm#paramString()
     */
    public String paramString()
    {
        // The absolute difference is written as two comparisons, x - x_ > d OR x - x_ < -d, where
        // the "_" suffix marks the previous value. ExpressionFactory.isDistanceTrigger recognises
        // exactly this operator sequence (-, >, OR, -, <). Both the variable and the distance must
        // be set before calling.
        return "((" + this.getTermVariable().paramString() + " - " + this.getTermVariable().paramString() + "_ > " + this.getDistance().paramString() + ") OR (" + this.getTermVariable().paramString() + " - " + this.getTermVariable().paramString() + "_ < -" + this.getDistance().paramString() + "))";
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
	"(("+ this.getTermVariable().paramString()+" - "+this.getTermVariable().paramString()+"_ "
	+ "&gt;"+" "+this.getDistance().paramString()+") "
	+"OR ("+ this.getTermVariable().paramString()+" - "+this.getTermVariable().paramString()+"_ "
+"&lt;"+" -"+this.getDistance().paramString()+"))";	
    }
}
