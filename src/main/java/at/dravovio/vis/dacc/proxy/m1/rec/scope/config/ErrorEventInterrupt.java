/*
 * Holds one error or event interrupt entry: an index, a card number, a channel number, an
 * event-type text and a mode label that the subclass passes in. It can be built with only the
 * mode, parsed from a comma-separated config string, or set from separate string values. The
 * string setters turn any parse failure into a NumberFormatException, which the four-argument
 * constructor turns into an InstantiationException. Subclasses write the entry out through
 * toConfigString and appendXMLConfig, while toMConfigString and paramString build text from the
 * same fields here.
 */
package at.dravovio.vis.dacc.proxy.m1.rec.scope.config;

import at.dravovio.sys.log.Category;
import at.dravovio.util.xml.XMLConfigPersistable;

import java.util.StringTokenizer;

public abstract class ErrorEventInterrupt 
	implements XMLConfigPersistable
{
	// TOKENs to parse config string
	public static final String TOKEN_ERROR_EVENT_INTERRUPT_KEY			= "E";
	public static final String TOKEN_ERROR_EVENT_INTERRUPT_CARDNB		= "CARDNB";
	public static final String TOKEN_ERROR_EVENT_INTERRUPT_CHANNB		= "CHANNB";
	public static final String TOKEN_ERROR_EVENT_INTERRUPT_ETYPE		= "ETYPE";	
								
	/**
	 * Stays -1 until set; ErrorEventInterrupts looks entries up by this number and renumbers it
	 * after a removal.
	 */
	private int index = -1;
	private int cardNumber = 0;
	private int channelNumber = 0;
	private String eType = null;
	private String mode = null;
	
	// logging category
	static Class ownClass;
	/**
	 * ownClass caches the Class found by loadClass, so the lookup by name runs only while it is
	 * still null.
	 */
	private static Category logger = Category.getInstance(ownClass == null ? (ownClass = loadClass("at.dravovio.vis.dacc.proxy.m1.rec.scope.config.ErrorEventInterrupt")) : ownClass);
							
	public ErrorEventInterrupt(String mode) {
		this.mode = mode;
	}
		
    public ErrorEventInterrupt(String config, String mode)
        throws InstantiationException 
    {
        super();
        if ((config == null) || (mode == null)) {
            throw new InstantiationException("ErrorEventInterrupt.ErrorEventInterrupt: Invalid parameters!");
        }
        this.mode = mode;
        
        StringTokenizer st = new StringTokenizer(config, ",");

        // The first token, such as "E0=ERROR" in the form the subclasses write, is skipped; the
        // next three are read by position, so their order matters.
        st.nextToken(); // card, chan and etype are the only relevant parameters
        // Each value is the text after the token name plus one separator, so "CARDNB=3" gives 3. A
        // missing token or non-numeric text is not caught here and ends construction with a
        // runtime exception.
        cardNumber = Integer.parseInt(st.nextToken().trim ().substring(TOKEN_ERROR_EVENT_INTERRUPT_CARDNB.length() + 1));
        channelNumber = Integer.parseInt(st.nextToken().trim().substring(TOKEN_ERROR_EVENT_INTERRUPT_CHANNB.length() + 1));
        eType = st.nextToken().trim().substring(TOKEN_ERROR_EVENT_INTERRUPT_ETYPE.length() + 1);
        // The event type may contain commas, so the remaining tokens are joined back untrimmed;
        // "ETYPE=a, b" gives "a, b".
        while (st.hasMoreTokens()) {
        	eType += "," + st.nextToken();
        }
    }

    public ErrorEventInterrupt(String cardNumber, String channelNumber, String eType, String mode) throws InstantiationException {
        super();
        // The mode is set before parsing, so it is kept even when parsing fails; a null eType is
        // accepted as is.
        this.mode = mode;
        try {
            setCardNumber(cardNumber);
            setChannelNumber(channelNumber);
            this.eType = eType;
        } catch (Exception e) {
        	String error = "ErrorEventInterrupt: parameter(s) not valid!";
            logger.error(error);
            throw new InstantiationException(error);
        }
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * On non-numeric text it returns false and leaves the index unchanged.
     */
    public boolean setIndex(String index) {
        try {
            this.index = Integer.parseInt(index);
            return true;
        } catch (NumberFormatException nfe) {
            return false;
        }
    }

    public int getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(int cardNumber) {
        if (this.cardNumber != cardNumber) {
            this.cardNumber = cardNumber;
        }
    }

    /**
     * Any failure, including null input, comes back as a NumberFormatException with no message.
     */
    public void setCardNumber(String cardNumber) {
        try{
        	setCardNumber(Integer.parseInt(cardNumber));
        } catch (Exception e) {
        	throw new NumberFormatException();
        }
    }

    public int getChannelNumber() {
        return channelNumber;
    }

    public void setChannelNumber(int channelNumber) {
        if (this.channelNumber != channelNumber) {
            this.channelNumber = channelNumber;
        }
    }

    public void setChannelNumber(String channelNumber) {
        try{
        	setChannelNumber(Integer.parseInt(channelNumber));
        }catch (Exception e) {
        	throw new NumberFormatException();
        }
    }

    public String getEType() {
        return eType;
    }

    /**
     * Null or empty input is ignored and the previous value is kept.
     */
    public void setEType(String s) {
        if (s != null && !("".equals(s))) {
            eType = s;
        }
    }

    public abstract String toConfigString();
    
    /**
     * Unlike toConfigString, it leaves out the index and starts with the mode, for example "ERROR,
     * CARDNB = 1, CHANNB = 2, ETYPE = x".
     */
    public String toMConfigString() {
		String ret = null;
		ret = this.mode + ", " + TOKEN_ERROR_EVENT_INTERRUPT_CARDNB + " = " + getCardNumber() + 
					", " + TOKEN_ERROR_EVENT_INTERRUPT_CHANNB + " = " + getChannelNumber() + ", " +
					TOKEN_ERROR_EVENT_INTERRUPT_ETYPE + " = " + getEType();
		return ret;
	}
        
    public String paramString()
    {
        return "Interrupt: CardNumber="+cardNumber+" ChannelNumber="+channelNumber+" EType="+eType+"\n";
    }    
    
    /**
     * Append the XML configuration string.
     * @param b String xml builder.
     * @param indent indent.
     */
    public abstract void appendXMLConfig(StringBuffer b, int indent);

	// needed to load logging categories
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }        
    }
}
