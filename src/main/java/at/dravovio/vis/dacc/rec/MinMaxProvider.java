package at.dravovio.vis.dacc.rec;

import at.dravovio.sys.log.Category;
import at.dravovio.vis.dacc.InvalidParamException;
import at.dravovio.vis.dacc.rec.config.IVariable;

/**
 * Checks the bounds of a Value using two Parameters of the Variable:
 * MINTOLERANCE and MAXTOLERANCE
 */
public class MinMaxProvider implements IValueStateProvider {
    
    /**
     * The logger is keyed by this class. The class object is looked up once and cached in
     * minMaxProviderClass.
     */
    private static Category logger = 
        Category.getInstance(MinMaxProvider.minMaxProviderClass == null ? (MinMaxProvider.minMaxProviderClass = loadClass("at.dravovio.vis.dacc.rec.MinMaxProvider")) : MinMaxProvider.minMaxProviderClass);
    
    /** Creates a new instance of MinMaxProvider */
    public MinMaxProvider() {
    }
    
    /**
     * checks the given value against the minimal/maximal bounds specified
     * as Parameters of the Variable. An empty parameter means no bound.
     * @param v the variable
     * @param value the value to check
     * @return -1 if value < MINTOLERANCE, 1 if value > MAXTOLERANCE, otherwise 0
     */    
    public int checkValue(IVariable v, double value) {
        // Without a parameter value the range is -Double.MAX_VALUE to Double.MAX_VALUE. Infinite
        // values still fall outside it, and NaN falls inside.
        double maxBound = Double.MAX_VALUE;
        double minBound = - maxBound;
        
        try {
            // Both parameters are fetched before either is parsed. If a lookup throws, both bounds
            // keep their unbounded defaults.
            String minTol = v.getParameter("MINTOLERANCE");
            String maxTol = v.getParameter("MAXTOLERANCE");
            // An empty text means no bound on that side. A non-numeric text makes parseDouble
            // throw NumberFormatException, which is not caught here. For example, MINTOLERANCE
            // "-5" and MAXTOLERANCE "" give -1 for -7 and 0 for 1e300.
            if (! "".equals(minTol)) minBound = Double.parseDouble(minTol);
            if (! "".equals(maxTol)) maxBound = Double.parseDouble(maxTol);
        } catch (InvalidParamException ipe) {
            String msg = "MinMaxProvider.setState: Couldn't get parameter for checking bounds of this Variable '" + v.getVarName() + "'. ";
            // A failed lookup is logged at info level and the value is still checked against the
            // defaults.
            logger.info(msg);
        }
        
        // Both bounds are inclusive. A value equal to MINTOLERANCE or MAXTOLERANCE returns 0.
        if (value < minBound) return -1;
        else if (value > maxBound) return 1;
        else return 0;
    }
    
    // ---------------------------------------------------------------
    // private static methods
    
    static Class minMaxProviderClass;
    
    static Class loadClass(String pClassName) {
        try {
            return Class.forName(pClassName);
        } catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }
    
}
