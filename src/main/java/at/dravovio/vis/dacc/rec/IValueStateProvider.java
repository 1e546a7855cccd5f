package at.dravovio.vis.dacc.rec;

import at.dravovio.vis.dacc.rec.config.IVariable;

/**
 * objects implementing this interface can be used by IVariables 
 * to store some state corresponding to the actual value
 *
 */

public interface IValueStateProvider {
    
    /**
     * checks a given value and returns its state
     * @param v
     * @param value
     */
    public int checkValue(IVariable v, double value);
    
}
