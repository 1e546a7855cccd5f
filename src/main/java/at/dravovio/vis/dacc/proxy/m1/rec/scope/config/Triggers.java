package at.dravovio.vis.dacc.proxy.m1.rec.scope.config;

import at.dravovio.util.xml.XMLHelper;
import at.dravovio.vis.dacc.proxy.m1.rec.config.AbstractTrigger;
import at.dravovio.vis.dacc.proxy.m1.rec.config.ExpressionFactory;
import at.dravovio.vis.dacc.proxy.m1.rec.config.IExpression;
import at.dravovio.vis.dacc.proxy.m1.rec.config.Operator;
import at.dravovio.vis.dacc.proxy.m1.rec.config.Term;
import at.dravovio.vis.dacc.proxy.m1.rec.config.TriggerNone;
import at.dravovio.vis.dacc.rec.config.IVariable;

import java.util.Enumeration;
import java.util.Vector;

/**
 * This class holds all triggers of an m1 scope configuration: the <b>
 * StartTrigger</b>, the <b>StopTrigger</b>, the <b>SampleTrigger</b> and up
 * to {@link #MAX_USER_TRIGGER} user triggers.
 * <p>
 * An unused start, stop or sample trigger is represented by a
 * <code>TriggerNone</code> instance.
 */
public class Triggers {

    /**
     * Maximum of possible configurable user triggers
     */
    public static final int MAX_USER_TRIGGER = 5;

    /**
     * m1 start trigger token
     */
    public static final String START_TRIGGER = "StartTrigger";

    /**
     * m1 stop trigger token
     */
    public static final String STOP_TRIGGER = "StopTrigger";

    /**
     * m1 sample trigger token
     */
    public static final String SAMPLE_TRIGGER = "SampleTrigger";

    /**
     * m1 user trigger token
     */
    public static final String USER_TRIGGER = "UserTrigger";

    /**
     * User triggers
     */
    private Vector userTriggers = null;

    /**
     * Scope start trigger
     */
    private AbstractTrigger startTrigger = new TriggerNone();

    /**
     * Scope stop trigger
     */
    private AbstractTrigger stopTrigger = new TriggerNone();

    /**
     * Scope sample trigger
     */
    private AbstractTrigger sampleTrigger = new TriggerNone();

    /**
     * Creates this class.
     */
    public Triggers() {
        userTriggers = new Vector();
    }

    /**
     * Returns the current sample trigger instance.
     * 
     * @return AbstractTrigger A instance of the current sample trigger
     */
    public AbstractTrigger getSampleTrigger() {
        return sampleTrigger;
    }

    /**
     * Sets or replaces the sample trigger. The sample trigger is replaced by a
     * new instance before the trigger string is parsed.
     * 
     * @param sampleTriggerString
     *       A trigger string in a correct scope syntax form
     * @param stateVariable
     *       A valid scope def object
     * @return boolean True if no parse or syntax error occured and the
     *         trigger was set. False if there happened to be a failure
     */
    public boolean setSampleTrigger(String sampleTriggerString,
            IScopeConfig stateVariable) {
        if ((sampleTriggerString != null) && (stateVariable != null)) {
            // A null string or config leaves the current sample trigger untouched and still
            // returns true.
            SampleTrigger st = new SampleTrigger();
            // The old trigger is dropped here, before parsing. If parsing fails below, the field
            // keeps this new instance with no expression rather than the previous trigger or a
            // TriggerNone.
            sampleTrigger = st;
            ExpressionFactory ef = new ExpressionFactory();

            IExpression f = null;

            try {
                f = ef.createTriggerExpression(sampleTriggerString,
                        stateVariable);
            } catch (InstantiationException e) {
                return false;
            }

            if (f == null) { // trigger expression validation failed?
                return false;
            }

            sampleTrigger.setTrigger(f);
        }
        return true;
    }

    /**
     * Removes the sampleTrigger. The sample trigger will be replaced by a
     * TriggerNone.
     */
    public void removeSampleTrigger() {
        sampleTrigger = new TriggerNone();
    }

    /**
     * Returns the current start trigger instance.
     * 
     * @return AbstractTrigger A instance of the current start trigger
     */
    public AbstractTrigger getStartTrigger() {
        return startTrigger;
    }

    /**
     * Sets or replaces the start trigger. The start trigger is replaced by a
     * new instance before the trigger string is parsed.
     * 
     * @param startTriggerString
     *       A trigger string in a correct m1 scope syntax form
     * @param stateVariable
     *       A valid scope def object
     * @return boolean True if no parse or syntax error occured and the
     *         trigger was set. False if there happened to be a failure
     */
    public boolean setStartTrigger(String startTriggerString,
            IScopeConfig stateVariable) {
        // A null string or config leaves the current start trigger untouched and still returns
        // true.
        if ((startTriggerString != null) && (stateVariable != null)) {
            StartTrigger st = new StartTrigger();
            // The old trigger is dropped before parsing, so a false return leaves a fresh
            // StartTrigger without an expression in place.
            startTrigger = st;
            ExpressionFactory ef = new ExpressionFactory();

            IExpression f = null;

            try {
                f = ef.createTriggerExpression(startTriggerString, stateVariable);
            } catch (InstantiationException e) {
                return false;
            }

            if (f == null) { // trigger expression validation failed?
                return false;
            }

            startTrigger.setTrigger(f);
        }
        return true;
    }

    /**
     * Removes the startTrigger. The start trigger will be replaced by a
     * TriggerNone.
     */
    public void removeStartTrigger() {
        startTrigger = new TriggerNone();
    }

    /**
     * Returns the current stop trigger instance.
     * 
     * @return AbstractTrigger A instance of the current stop trigger
     */
    public AbstractTrigger getStopTrigger() {
        return stopTrigger;
    }

    /**
     * Sets or replaces the stop trigger. The stop trigger is replaced by a
     * new instance before the trigger string is parsed.
     * 
     * @param stopTriggerString
     *       A trigger string in a correct m1 scope syntax form
     * @param stateVariable
     *       A valid scope def object
     * @return boolean True if no parse or syntax error occured and the
     *         trigger was set. False if there happened to be a failure
     */
    public boolean setStopTrigger(String stopTriggerString,
            IScopeConfig stateVariable) {
        // A null string or config leaves the current stop trigger untouched and still returns
        // true.
        if ((stopTriggerString != null) && (stateVariable != null)) {
            StopTrigger st = new StopTrigger();
            // The old trigger is dropped before parsing, so a false return leaves a fresh
            // StopTrigger without an expression in place.
            stopTrigger = st;
            ExpressionFactory ef = new ExpressionFactory();

            IExpression f = null;

            try {
                f = ef.createTriggerExpression(stopTriggerString, stateVariable);
            } catch (InstantiationException e) {
                return false;
            }

            if (f == null) { // trigger expression validation failed?
                return false;
            }

            stopTrigger.setTrigger(f);
        }
        return true;
    }

    /**
     * Removes the stopTrigger. The stop trigger will be replaced by a
     * TriggerNone.
     */
    public void removeStopTrigger() {
        stopTrigger = new TriggerNone();
    }

    /**
     * Add a trigger to the trigger list.
     * 
     * @param t
     *       The trigger which should be added
     */
    public void addUserTrigger(UserTrigger t) {
        // A null trigger, or a list that already holds MAX_USER_TRIGGER entries, is ignored with
        // no error.
        if ((userTriggers.size() < MAX_USER_TRIGGER) && (t != null)) {
            // An unset (-1) or already used index is replaced by the first free index counting up
            // from the list size. For example, with two triggers indexed 0 and 1 the new one gets index 2.
            if ((t.getIndex() == -1) || isIndexInUse(t)) {
                // Index not set or already taken, so use the first free index from the list size up
                t.setIndex(userTriggers.size());
                while (isIndexInUse(t)) {
                    t.setIndex(t.getIndex() + 1);
                }
            }

            userTriggers.addElement(t);
        }
    }

    /**
     * Removes the specified trigger from the trigger list. In addition, the
     * indexes of the remaining elements in the trigger list are corrected.
     * 
     * @param t
     *       The trigger t which is going to be removed from the list
     */
    public void removeUserTrigger(UserTrigger t) {
        if (t != null) {
            // Uses equals() and removes only the first match. Renumbering runs even if t was not
            // in the list.
            userTriggers.removeElement(t);

            // Correct the indexes
            for (int i = 0; i < userTriggers.size(); i++) {
                UserTrigger trigg = (UserTrigger) userTriggers.elementAt(i);

                trigg.setIndex(i);
            }
        }
    }

    /**
     * Cleans the Trigger list
     */
    public void removeAllUserTrigger() {
        userTriggers.removeAllElements();
    }

    /**
     * Returns the Vector with the current user triggers.
     * @return java.util.Vector The current user trigger vector
     */
    public Vector getUserTrigger() {
        // Returns the internal Vector itself. Changes made through it bypass the size limit and
        // the index assignment of addUserTrigger.
        return userTriggers;
    }

    /**
     * A convenience function. The same as getUserTrigger().size();
     * @return int The size of the current user trigger
     */
    public int getSize() {
        return userTriggers.size();
    }

    /**
     * A convenience function. Retrieves the elements of the user trigger List.
     * The same as getUserTrigger().elements().
     * @return Enumeration A enumeration of the current user trigger elements.
     */
    public Enumeration getUserTriggerElements() {
        return userTriggers.elements();
    }

    /**
     * Compares by index only. If t is already in the list, it matches its own index.
     */
    private boolean isIndexInUse(UserTrigger t) {
        for (int i = 0; i < userTriggers.size(); i++) {
            UserTrigger trigg = (UserTrigger) userTriggers.elementAt(i);

            if (trigg.getIndex() == t.getIndex()) {
                return true;
            }
        }

        return false;
    }

    /**
     * This function checks all triggers for the occurrence of a specific
     * Variable. If the variable was found, the return code is <b>true </b> -
     * false otherwise.
     * @param variable
     *       The variable which should be searched in all triggers
     * @return boolean Only true if the variable is used at least by one of the
     *         triggers. False otherwise.
     */
    public boolean isVariableInUse(IVariable variable) {
        // Start, stop and sample triggers are checked only when they are not TriggerNone. Every
        // user trigger is checked.
        if (!(startTrigger instanceof TriggerNone)) {
            if (startTrigger.getTrigger().isVariableInUse(variable)) {
                return true;
            }
        }

        if (!(stopTrigger instanceof TriggerNone)) {
            if (stopTrigger.getTrigger().isVariableInUse(variable)) {
                return true;
            }
        }

        if (!(sampleTrigger instanceof TriggerNone)) {
            if (sampleTrigger.getTrigger().isVariableInUse(variable)) {
                return true;
            }
        }

        for (int i = 0; i < userTriggers.size(); i++) {
            UserTrigger t = (UserTrigger) userTriggers.elementAt(i);

            if (t.getTrigger().isVariableInUse(variable)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns a Array with all triggers from the instance.
     *
     * @return AbstractTrigger[] A Array with all current Triggers
     */
    public AbstractTrigger[] getTriggerArr() {
        // The clone keeps the additions below out of the user trigger list. It is a shallow copy,
        // so the trigger objects are shared.
        Vector triggerList = (Vector) userTriggers.clone();

        // The order is user triggers first, then start, stop and sample. With two user triggers
        // and only a start trigger set, the array has length 3.
        if (!(startTrigger instanceof TriggerNone)) {
            triggerList.add(startTrigger);
        }

        if (!(stopTrigger instanceof TriggerNone)) {
            triggerList.add(stopTrigger);
        }

        if (!(sampleTrigger instanceof TriggerNone)) {
            triggerList.add(sampleTrigger);
        }

        Object[] obj = triggerList.toArray();
        int arrSize = obj.length;
        AbstractTrigger[] retArr = new AbstractTrigger[arrSize];

        // Copying from Object[] into AbstractTrigger[] checks each element's type at runtime.
        System.arraycopy(obj, 0, retArr, 0, arrSize);

        return retArr;
    }

    /**
     *
     * @return String[] A array of triggers which are not used
     */
    public String[] getUnusedTriggers() {
        int index = 0;
        // Four slots are enough: the three fixed tokens plus at most one USER_TRIGGER entry.
        String[] triggerArr = new String[4];

        if (startTrigger instanceof TriggerNone) {
            triggerArr[index++] = START_TRIGGER;
        }

        if (stopTrigger instanceof TriggerNone) {
            triggerArr[index++] = STOP_TRIGGER;
        }

        if (sampleTrigger instanceof TriggerNone) {
            triggerArr[index++] = SAMPLE_TRIGGER;
        }

        // USER_TRIGGER is listed once while any user slot is free, however many slots remain.
        if (userTriggers.size() < MAX_USER_TRIGGER) {
            triggerArr[index++] = USER_TRIGGER;
        }

        // Trims to the filled entries. If only the stop trigger is unset and all five user
        // triggers exist, the result is {"StopTrigger"}.
        String[] array = new String[index];

        System.arraycopy(triggerArr, 0, array, 0, index);

        return array;
    }

    /**
     * Returns the parent trigger of the given object which should be a subpart
     * of a trigger. e.g. a Term or Operator
     *
     * @param o
     *       The Object whose parent should be returned
     * @return AbstractTrigger The parent of the Object or null if not contained
     *         in any of the Triggers
     */
    public AbstractTrigger getParent(Object o) {
        // User triggers come first in this array, so they are searched before the start, stop and
        // sample triggers.
        AbstractTrigger[] t = this.getTriggerArr();

        if (o instanceof Term) {
            Term oTerm = (Term) o;

            for (int i = 0; i < t.length; i++) {
                if ((!(t[i] instanceof TriggerNone)) && (t[i].getTrigger().containsTerm(oTerm))) {
                    return t[i];
                }
            }
        } else if (o instanceof Operator) {
            Operator oOP = (Operator) o;

            for (int i = 0; i < t.length; i++) {
                if ((!(t[i] instanceof TriggerNone)) &&
                        (t[i].getTrigger().containsOperator(oOP))) {
                    return t[i];
                }
            }
        }

        // Also reached for any object that is neither a Term nor an Operator.
        return null;
    }

    /**
     * Returns the triggers saved by this class in their config string form.
     *
     * @return String The trigger data in system internal structure
     */
    public String toConfigString() {
        // Set triggers are joined in the order start, stop, sample, then user triggers by list
        // position, with nothing added between the pieces.
        String retString = "";

        if (!(startTrigger instanceof TriggerNone)) {
            retString += startTrigger.toConfigString();
        }

        if (!(stopTrigger instanceof TriggerNone)) {
            retString += stopTrigger.toConfigString();
        }

        if (!(sampleTrigger instanceof TriggerNone)) {
            retString += sampleTrigger.toConfigString();
        }

        if (userTriggers.size() != 0) {

            UserTrigger u = null;
            Enumeration en = userTriggers.elements();

            while (en.hasMoreElements()) {
                u = (UserTrigger) en.nextElement();
                retString += u.toConfigString();
            }
        }

        return retString;
    }

    /**
     * Returns the triggers saved by this class in their parameter string form.
     *
     * @return String The trigger data in system internal structure
     */
    public String paramString() {
        // Uses the same order as toConfigString: start, stop, sample, then user triggers.
        String retString = "";

        if (!(startTrigger instanceof TriggerNone)) {
            retString += startTrigger.paramString();
        }

        if (!(stopTrigger instanceof TriggerNone)) {
            retString += stopTrigger.paramString();
        }

        if (!(sampleTrigger instanceof TriggerNone)) {
            retString += sampleTrigger.paramString();
        }

        if (userTriggers.size() != 0) {

            UserTrigger u = null;
            Enumeration en = userTriggers.elements();

            while (en.hasMoreElements()) {
                u = (UserTrigger) en.nextElement();
                retString += u.paramString();
            }
        }

        return retString;
    }

    /**
     * Appends the trigger object as xml formatted string to the given buffer,
     * left indented by the given number of tabs.
     * @param buffer
     *       The buffer where the trigger data should be appended to
     * @param tab
     *       The number of tabs used for left indent
     */
    public void appendXMLConfig(StringBuffer buffer, int tab) {
        // The element is always written, even when no trigger is set. Children are indented one
        // tab deeper.
        XMLHelper.appendTabs(buffer, tab);
        buffer.append("<triggers>\n");

        if (!(startTrigger instanceof TriggerNone)) {
            startTrigger.appendXMLConfig(buffer, tab + 1);
        }

        if (!(stopTrigger instanceof TriggerNone)) {
            stopTrigger.appendXMLConfig(buffer, tab + 1);
        }

        if (!(sampleTrigger instanceof TriggerNone)) {
            sampleTrigger.appendXMLConfig(buffer, tab + 1);
        }

        if (userTriggers.size() != 0) {

            UserTrigger u = null;
            Enumeration en = userTriggers.elements();

            while (en.hasMoreElements()) {
                u = (UserTrigger) en.nextElement();
                u.appendXMLConfig(buffer, tab + 1);
            }
        }

        XMLHelper.appendTabs(buffer, tab);
        buffer.append("</triggers>\n");
    }
}
