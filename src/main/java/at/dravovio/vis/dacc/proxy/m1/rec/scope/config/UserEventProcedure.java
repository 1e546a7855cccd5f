package at.dravovio.vis.dacc.proxy.m1.rec.scope.config;

import at.dravovio.util.xml.XMLHelper;
import at.dravovio.vis.dacc.proxy.m1.rec.config.IExpression;

/** 
 * The class wrapping all user eventprocedure variables. 
 * For more information on event procedures @see EventProcedure
 */
public final class UserEventProcedure extends EventProcedure {

    /**
     * The token used for user event procedures
     */
    public static final String TOKEN_USER_EVENT_PROCEDURE = "ONUSER";

    /**
     * The unique index (>= 0) describing this user even procedure. -1 means not set.
     */
    private int index = -1;

    /**
     * Standard Constructor, creating a new UserEventProcedure
     */
    public UserEventProcedure() {
    }

    /**
     * Creates a new UserEventProcedure from the given parameters
     *
     * @param ex
     *       The IExpression which should be wrapped by this class
     */
    public UserEventProcedure(IExpression ex) {
        // The index stays -1 until setIndex is called.
        super(ex);
    }

    /**
     * Returns the current user event procedure index
     * @return int
     *       The user event procedure index of this class. A value <b>smaller </b>
     *       than 0 means than the index has not yet been set for this user event
     *       procedure.
     */
    public int getIndex() {
        return this.index;
    }

    /**
     * Sets the user event procedure index
     * @param new_index
     *       The index to set for this event procedure
     */
    public void setIndex(int new_index) {
        // No range check is made here, and any int is stored.
        this.index = new_index;
    }

    /**
     * Gets a class representation as a config string.
     *
     * @return String A config string of this class
     */
    public String toConfigString() {
        // With index 2 this yields "ONUSER2=" followed by the expression's config string. An unset
        // index yields "ONUSER-1=".
        return ( UserEventProcedure.TOKEN_USER_EVENT_PROCEDURE+getIndex()+"="+getEventProcedure().toConfigString() );
    }

    /**
     * Fetches a parameter string representing this class
     *
     * @return String A parameter string of this class
     */
    public String paramString() {
        // The expression is concatenated via its toString(), not toConfigString(). The line ends
        // with a newline.
        return ( UserEventProcedure.TOKEN_USER_EVENT_PROCEDURE+getIndex()+" = "+getEventProcedure()+"\n" );
    }

    /**
     * Appends the data of this class transformed to a xml
     * compatible format to the given <code>StringBuffer</code>,
     * left indented by the given number of tabs.
     *
     * @param buffer
     *            The StringBuffer to which is appended the data of this class
     * @param tab
     *       The number of tabs used for left indent
     */
    public void appendXMLConfig(StringBuffer buffer, int tab) {
        XMLHelper.appendTabs(buffer, tab);
        // The expression's toXMLString() is inserted into the attribute as returned. For index 0
        // the result is <eventproc name="ONUSER0" string="..."/>.
        buffer.append("<eventproc name=\"" +
            UserEventProcedure.TOKEN_USER_EVENT_PROCEDURE + this.getIndex() + "\" " +
            "string" +
            "=\"" + this.getEventProcedure().toXMLString() +
            "\"/>" + "\n");
    }

}
