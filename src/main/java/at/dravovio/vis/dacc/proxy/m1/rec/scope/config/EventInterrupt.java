package at.dravovio.vis.dacc.proxy.m1.rec.scope.config;

import at.dravovio.util.xml.XMLHelper;

/**
 * An interrupt with the mode keyword EVENT.
 */
public final class EventInterrupt extends ErrorEventInterrupt {
	
	// TOKEN to parse the config string
	public final static String TOKEN_EVENT_INTERRUPT = "EVENT";

	
	public EventInterrupt() {
		super(TOKEN_EVENT_INTERRUPT);
	}

	public EventInterrupt(String config) 
		throws InstantiationException
	{
		super(config, TOKEN_EVENT_INTERRUPT);
	}

    /**
     * Get the event interrupt as a configuration string
     * @return Event interrupt as configuration string
     */
    public String toConfigString() {
        // Produces "E2=EVENT, CARDNB=3, CHANNB=1, ETYPE=X", the same layout the config constructor
        // parses.
        String ret = TOKEN_ERROR_EVENT_INTERRUPT_KEY + getIndex() + "=" + TOKEN_EVENT_INTERRUPT + 
        			", " + TOKEN_ERROR_EVENT_INTERRUPT_CARDNB + "=" + getCardNumber() + 
        			", " + TOKEN_ERROR_EVENT_INTERRUPT_CHANNB + "=" + getChannelNumber() + 
        			", " + TOKEN_ERROR_EVENT_INTERRUPT_ETYPE + "=" + getEType();
        return ret;
    }
	
    
    /**
     * Append the XML configuration string.
     * @param b String xml builder.
     * @param indent indent.
     */
    public void appendXMLConfig(StringBuffer b, int indent) {
		XMLHelper.appendTabs(b, indent);
        // A null eType is written as the text "null".
        String s = "<interrupt index=\"" + this.getIndex() +
					"\" " + "mode" + "=\"" + TOKEN_EVENT_INTERRUPT + 
                   "\" " + "cardnumber" + "=\"" + this.getCardNumber() + 
                   "\" " + "channumber" + "=\"" + this.getChannelNumber() + 
                   "\" " + "etype" + "=\"" + this.getEType() + 
                   "\" />" + "\n";
        b.append(s);
    }
}
