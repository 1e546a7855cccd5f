package at.dravovio.vis.dacc.proxy.m1.rec.scope.config;

import at.dravovio.sys.log.Category;
import at.dravovio.vis.dacc.ItemData;
import at.dravovio.vis.dacc.rec.config.AbstractVariable;
import at.dravovio.vis.dacc.rec.config.MaximumNumberOfEntriesViolatedException;
import at.dravovio.vis.dacc.rec.config.VariableInUseException;

import java.util.StringTokenizer;

/**
 * This class represents a Variable in Oscilloscope recording.
 * @see at.dravovio.vis.dacc.rec.config.AbstractVariable
 */
public abstract class AbstractScopeVariable extends AbstractVariable {
	
	// TOKENs to parse configuration strings
    public static final String TOKEN_DATASOURCE_AMPLIFICATION = "AMPL";
    public static final String TOKEN_DATASOURCE_OFFSET = "OFFS";
    public static final String TOKEN_DATASOURCE_INIT = "INIT";
    public static final String TOKEN_DATASOURCE_INIT_OLD = "INIT_";
    // defaults
    public static final String DEFAULT_AMPLIFICATION = "1.0";
    public static final String DEFAULT_OFFSET = "0.0";
    public static final String DEFAULT_STRING = "";
    
    
    // class members
    private String amplification = DEFAULT_AMPLIFICATION;
    private String offset = DEFAULT_OFFSET;
    private String initValue = DEFAULT_STRING;
    private String initValueOld = DEFAULT_STRING;
    
	// logging category
	static Class ownClass;
	/**
	 * The class is resolved through loadClass, so a lookup failure during static initialisation
	 * surfaces as a NoClassDefFoundError.
	 */
	private static Category logger = Category.getInstance(ownClass == null ? (ownClass = loadClass("at.dravovio.vis.dacc.proxy.m1.rec.scope.config.AbstractScopeVariable")) : ownClass);

    /**
     * Constructor
     */
    protected AbstractScopeVariable() {
    }
    
    /**
     * Constructor
     * @param item
     * @param configuration
     */
    public AbstractScopeVariable(ItemData item, String configuration) {
    	// Tokens are separated by commas. Tokens that match none of the prefixes below are
    	// ignored, and keys left out of the string keep their defaults.
    	StringTokenizer st = new StringTokenizer(configuration, ",");
    	String token = null;
    	
    	this.itemData = item;
    	
    	while (st.hasMoreTokens()) {
    		token = st.nextToken().trim();
    		// The value is everything after the token name plus one separator character;
    		// "AMPL=2.5" stores "2.5". Amplification and offset go through the setters, so
    		// non-numeric text is rejected with a NumberFormatException.
    		if (token.startsWith(TOKEN_DATASOURCE_AMPLIFICATION)) {
    			setAmplification(token.substring(TOKEN_DATASOURCE_AMPLIFICATION.length() + 1).trim());
    		} else if (token.startsWith(TOKEN_DATASOURCE_OFFSET)) {
    			setOffset(token.substring(TOKEN_DATASOURCE_OFFSET.length() + 1).trim());
    		} else if (token.startsWith(TOKEN_DATASOURCE_INIT + "=")) {
    			// INIT is matched only together with "=", so a token such as "INIT_=x" falls
    			// through to the INIT_ branch below.
    			initValue = String.valueOf(token.substring(TOKEN_DATASOURCE_INIT.length() + 1));
    		} else if (token.startsWith(TOKEN_DATASOURCE_INIT_OLD)) {
    			initValueOld = String.valueOf(token.substring(TOKEN_DATASOURCE_INIT_OLD.length() + 1));
    		}
    	}
    }

    /**
     * Constructor
     * @param itemData AimC ItemData
     * @param amplif Amplification
     * @param offset Offset
     * @param initValue Init Value
     * @param initValueOld Init Value Old
     * @throws InstantiationException
     */
    public AbstractScopeVariable(ItemData itemData, String amplif, String offset, String initValue, String initValueOld) throws InstantiationException {
        super();
        try {
            // All five arguments are required. Any null one fails with an InstantiationException
            // that carries no message.
            if((itemData != null) && (amplif != null) && (offset != null)
                && (initValue != null) && (initValueOld != null)) {
                this.itemData = itemData;
                // The amplification and offset setters reject non-numeric text, and the catch
                // below turns that into an InstantiationException.
                setAmplification(amplif);
                setOffset(offset);
                this.initValue = initValue;
                this.initValueOld = initValueOld;
            } else {
                throw new InstantiationException();
            }
        } catch (NumberFormatException nfe) {
            logger.error("Variable: parameter(s) not valid!");
            throw new InstantiationException("Variable: parameter(s) not valid!");
        }
    }
    
    /**
     * Get the long Variable name as string
     * @return Long Variable name
     */
    public abstract String getLongVarName();

    /**
     * Get the amplification for this variable
     * @return Amplification
     */
    public String getAmplification() {
        return amplification;
    }

    /**
     * Set the amplification for this variable
     * @param amplif Amplification
     */
    public void setAmplification(String amplif) throws NumberFormatException{
        try{
        	// The value is parsed only to validate it. The original text is stored, so its
        	// formatting is kept as given.
        	Double.valueOf(amplif).doubleValue();
        	amplification = amplif;
        } catch (NumberFormatException nfe) {
        	throw new NumberFormatException("Amplification not a number!");
        }
    }

    public String getInitializationValue() {
        return initValue;
    }

    public void setInitializationValue(String value) {
        initValue = value;
    }

    public String getInitializationValueOld() {
        return initValueOld;
    }

    public void setInitializationValueOld(String value) {
        initValueOld = value;
    }

    public String getOffset() {
        return offset;
    }

    public void setOffset(String off) {
        try{
        	// Any exception here, including one caused by a null argument, is rethrown as a
        	// NumberFormatException without a message.
        	Double.valueOf(off).doubleValue();
        	offset = off;
        } catch(Exception e) {
        	throw new NumberFormatException();
        }
    }
    
    /**
     * Get this config as Configuration String
     * @return Configuration String
     */
    public abstract String toConfigString();
    
    /**
     * Get this config as Configuration Manager string.
     * Can be used directly in Configuration Manager.
     * @return Configuration Manager string.
     */
    public String toMConfigString() {
		// Builds "name, AMPL = 2.0, OFFS = 0.5". Each attribute is listed only when it differs
		// from its default.
		String ret = null;
		// add attributes if they differ from default
		ret = this.itemData.getName();
		// The comparison is numeric, so "1", "1.0" and "1.00" all count as the default and are
		// left out.
		if (Double.valueOf(getAmplification()).doubleValue() != Double.valueOf(DEFAULT_AMPLIFICATION).doubleValue()) {
		    ret += ", " + TOKEN_DATASOURCE_AMPLIFICATION + " = " + getAmplification();
		}
		if (Double.valueOf(getOffset()).doubleValue() != Double.valueOf(DEFAULT_OFFSET).doubleValue()) {
		    ret += ", " + TOKEN_DATASOURCE_OFFSET + " = " + getOffset();
		}
		// Init values are compared as text, so only non-empty values are written.
		if (!getInitializationValue().equals(DEFAULT_STRING)) {
		    ret += ", " + TOKEN_DATASOURCE_INIT + " = " + getInitializationValue();
		}
		if (!getInitializationValueOld().equals(DEFAULT_STRING)) {
		    ret += ", " + TOKEN_DATASOURCE_INIT_OLD + " = " + getInitializationValueOld();
		}
		return ret;
	}

    /**
     * Get this config as String for use in paramString
     * @return Config String
     */
    public abstract String paramString();

    /**
     * Append the XML configuration string.
     * @param b String xml builder.
     * @param indent indent.
     */
    public abstract void appendXMLConfig(StringBuffer b, int indent);
    
    /**
     * Enable or disable this variable.
     * @param activated true turns on the variable, false turns off the variable.
     * @throws MaximumNumberOfEntriesViolatedException if the maximum number of entries is violated
     * @throws VariableInUseException if variable is currently in use
     */
    public abstract void setActivated(boolean activated) throws MaximumNumberOfEntriesViolatedException, VariableInUseException;
    
    /**
     * Enable or disable this variable
     * Same as <I>setActivated(boolean activated)</I> but
     * with string instead of boolean param
     * @param activated Activation state
     * @throws MaximumNumberOfEntriesViolatedException if the maximum number of entries is violated
     * @throws VariableInUseException if variable is currently in use
     * @see setActivated(boolean)
     */
    public abstract void setActivated(String activated) throws MaximumNumberOfEntriesViolatedException, VariableInUseException;
    
    // needed to load logging categories
    static Class loadClass(String className) {
    	try {
    		// The checked exception is wrapped in an Error so this can be called from a static
    		// field initialiser.
    		return Class.forName(className);
    	} catch(ClassNotFoundException e) {
    		throw new NoClassDefFoundError(e.getMessage());
    	}        
    }

}
