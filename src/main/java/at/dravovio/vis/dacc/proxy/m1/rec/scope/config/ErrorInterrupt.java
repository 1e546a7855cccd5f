package at.dravovio.vis.dacc.proxy.m1.rec.scope.config;

import at.dravovio.util.xml.XMLHelper;

/**
 * An interrupt with the mode keyword ERROR.
 */
public final class ErrorInterrupt extends ErrorEventInterrupt {
	
	// TOKEN to parse config string
    public final static String TOKEN_ERROR_INTERRUPT = "ERROR";
    
    public ErrorInterrupt() {
        super(TOKEN_ERROR_INTERRUPT);
    }
    
    public ErrorInterrupt(String config) 
    	throws InstantiationException
    {
        super(config, TOKEN_ERROR_INTERRUPT);
    }
    
    /**
     * Get the error interrupt as a configuration string
     * @return Error interrupt as configuration string
     */
    public String toConfigString() {
        String ret = null;
        
        // Produces "E2=ERROR, CARDNB=3, CHANNB=1, ETYPE=X", which the config constructor reads
        // back because it skips the first token.
        ret = TOKEN_ERROR_EVENT_INTERRUPT_KEY + getIndex() + "=" + TOKEN_ERROR_INTERRUPT + 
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
        			"\" " + "mode" + "=\"" + TOKEN_ERROR_INTERRUPT +
                   "\" " + "cardnumber" + "=\"" + this.getCardNumber() + 
                   "\" " + "channumber" + "=\"" + this.getChannelNumber() + 
                   "\" " + "etype" + "=\"" + this.getEType() + 
	               "\" />" + "\n";
        b.append(s);
    }
}
