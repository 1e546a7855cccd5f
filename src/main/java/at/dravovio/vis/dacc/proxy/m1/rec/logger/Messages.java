package at.dravovio.vis.dacc.proxy.m1.rec.logger;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The <code>Messages</code> class contains the messages held in the
 * <code>messages</code> resource bundle of this package.
 * It also has methods for the replacement of tokens within messages.
 */
public class Messages {
	
	private static final String TOKEN = "%s";
	private static final String BUNDLE_NAME = "at.dravovio.vis.dacc.proxy." //$NON-NLS-1$
    	+ "m1.rec.logger.messages"; //$NON-NLS-1$
    private static final ResourceBundle RESOURCE_BUNDLE =
    	ResourceBundle.getBundle(BUNDLE_NAME);

    /**
     * Returns the message.
     * @param key      Identifier (key) for the message.
     * @return         The value of the message.
     */
    protected static String getString(String key) {
        try {
            return RESOURCE_BUNDLE.getString(key);
        } catch (MissingResourceException e) {
            // A missing key yields the key framed by '!' instead of an exception, and no tokens
            // are replaced.
            return '!' + key + '!';
        }
    }
    
    /**
     * Replaces the tokens of the message and returns it.
     * @param key      Identifier (key) for the message.
     * @param tokens   Values which should replace the tokens within the
     *                 message (identified with the token %s).
     * @return         The value of the message with the specified values
     *                 in place of the tokens.
     */
    protected static String getString(String key, String[] tokens) {
    	String str;        
    	try {
    		str = RESOURCE_BUNDLE.getString(key);
    	} catch (MissingResourceException mre) {
    		return '!' + key + '!';
    	}
        
    	StringBuffer sbStr = new StringBuffer(str);
        int index = 0;
        int prevIndex = 0;
        int noOfTokens = tokens.length;
        index = findToken(sbStr, index);
        
        // Each %s is replaced in order by the next token. Surplus tokens are ignored and surplus
        // %s stay. Example: "%s of %s" with {"3"} gives "3 of %s". tokens must not be null.
        while (index >= 0 && noOfTokens > prevIndex) {
        	String value = tokens[prevIndex++];
        	sbStr.replace(index, index + TOKEN.length(), value);
        	// The search resumes after the inserted value.
        	index = findToken(sbStr, index + value.length());
        }
        
        return sbStr.toString();
    }
    
    /**
     * Returns the index at which the first token was found within the
     * StringBuffer <code>strBuff</code> which begins at offset
     * <code>beginIndex</code>.
     * 
     * @param strBuff    StringBuffer to search the token's index in.
     * @param beginIndex Begin index at which the search is to be conducted.
     * @return           <ul>
     *                   <li> <code>-1</code> if no token was found.</li>
     *                   <li> <code>>= 0</code> if the token was found at this
     *                        particular index.</li>
     *                   </ul>
     */
    private static int findToken(StringBuffer strBuff, int beginIndex) {
    	// The buffer is copied to a String on every call.
    	return strBuff.toString().indexOf(TOKEN, beginIndex);
    }
}
