package at.dravovio.vis.dacc.proxy.m1.rec.scope.config;

import at.dravovio.util.xml.XMLHelper;
import at.dravovio.vis.dacc.proxy.m1.rec.config.AbstractTrigger;
import at.dravovio.vis.dacc.proxy.m1.rec.config.IExpression;

/**
 * The class wrapping all user trigger variables. For more information on
 * triggers @see AbstractTrigger
 */
public final class UserTrigger extends AbstractTrigger {

    /**
     * The token used for user triggers
     */
    public static final String TOKEN_USER_TRIGGER = "TUSER";

    /**
     * The unique index (>= 0) describing this user trigger. -1 means not set.
     */
    private int index = -1;

    /**
     * Standard Constructor, creating a new UserTrigger
     */
    public UserTrigger() {
    }

    /**
     * Creates a new UserTrigger from the given parameters
     *
     * @param ex
     *  The IExpression which should be wrapped by this class
     */
    public UserTrigger(IExpression ex) {
        // The index stays -1 until setIndex is called. Triggers.addUserTrigger assigns one if it
        // is unset.
        super(ex);
    }


    /**
     * Returns the current user trigger index
     *	
     * @return int
     *  The user trigger index of this class. A value <b>smaller </b> than 0
     *  means than the index has not yet been set for this user trigger.
     */
    public int getIndex() {
        return this.index;
    }

    /**
     * Sets the user trigger index
     * 
     * @param new_index
     *       The index to set for this trigger
     */
    public void setIndex(int new_index) {
        // No range check is made here. Triggers.removeUserTrigger overwrites indices with list
        // positions.
        this.index = new_index;
    }

    /**
     * Gets a class representation as a config string.
     * @return String
     *  A config string of this class
     */
    public String toConfigString() {
        // With index 3 this yields "TUSER3=" followed by the expression's config string. An unset
        // index yields "TUSER-1=".
        return (UserTrigger.TOKEN_USER_TRIGGER + getIndex() + "=" +
        getTrigger().toConfigString());
    }

    /**
     * Fetches a parameter string representing this class
     *
     * @return String A parameter string of this class
     */
    public String paramString() {
        // Same content as toConfigString, but with spaces around "=" and a trailing newline.
        return (UserTrigger.TOKEN_USER_TRIGGER + getIndex() + " = " +
                getTrigger().toConfigString() + "\n");
    }

    /**
     * Appends the data of this class transformed to a xml
     * compatible format to the given <code>StringBuffer</code>,
     * left indented by the given number of tabs.
     * Nothing is appended if no trigger expression is set.
     *
     * @param buffer
     *            The StringBuffer to which is appended the data of this class
     * @param tab
     *            The number of tabs used for left indent
     */
    public void appendXMLConfig(StringBuffer buffer, int tab) {
        if (getTrigger() != null) {            
            XMLHelper.appendTabs(buffer, tab);
            // For index 0 the result is <trigger name="TUSER0" string="..."/>, with toXMLString()
            // inserted as returned.
            buffer.append("<trigger name=\"" + UserTrigger.TOKEN_USER_TRIGGER +
                this.getIndex() + "\" " + "string" + "=\"" +
                this.getTrigger().toXMLString() + "\"/>" + "\n");
        }
    }     
}
