package at.dravovio.vis.dacc.proxy.m1.rec.scope.config;

import at.dravovio.util.xml.XMLConfigPersistable;
import at.dravovio.util.xml.XMLHelper;

import java.util.Enumeration;
import java.util.Vector;

/**
 * This class represents Oscilloscope specific Interrupt parameters.
 */
public class ErrorEventInterrupts
    implements XMLConfigPersistable
{

    // class constants
    public static final int MAX_ERROR_EVENT_INTERRUPTS = 64;
    
    /**
     * Holds at most MAX_ERROR_EVENT_INTERRUPTS entries when they are added through
     * addErrorEventInterrupt.
     */
    private Vector errorEventInterrupts = null;

    /**
     * Constructor
     */
    public ErrorEventInterrupts() {
        super();
        errorEventInterrupts = new Vector();
    }

    /**
     * Get a ErrorEventInterrupt by it's index.
     * (key)
     * @param key Index/key where the vector can be found
     * @return ErrorEventInterrupt with the given key
     */
    public ErrorEventInterrupt getInterruptByName(String key) {
        int i = -1;
        try {
            // The prefix "E" is skipped and the rest is parsed as the index, so "E12" looks up
            // index 12. A non-numeric rest returns null.
            int tmp = Integer.valueOf(key.trim().substring(1)).intValue();
            for (i = 0; i < errorEventInterrupts.size(); i++) {
                // If several entries share an index, the first one in the list wins.
                if (((ErrorEventInterrupt) errorEventInterrupts.elementAt(i)).getIndex() == tmp) {
                    return (ErrorEventInterrupt) errorEventInterrupts.elementAt(i);
                }
            }
            return null;
        } catch (NumberFormatException nfe) {
            return null;
        }
    }    

    /**
     * Add a ErrorEventInterrupt
     * @param interrupt InterruptEvent to add
     */
    public void addErrorEventInterrupt(ErrorEventInterrupt interrupt) {
        // When the list is full or the argument is null, the call is ignored without notice.
        // Duplicates are not checked, and no index is assigned.
        if ((errorEventInterrupts.size() >= MAX_ERROR_EVENT_INTERRUPTS) || (interrupt == null)) {
            return;
        }
        errorEventInterrupts.addElement(interrupt);
    }

    /**
     * Remove a ErrorEventInterrupt
     * @param interrupt ErrorEventInterrupt to remove
     */
    public void removeErrorEventInterrupt(ErrorEventInterrupt interrupt) {
        if (interrupt != null) {
            // Only the first element equal to the argument is removed.
            errorEventInterrupts.removeElement(interrupt);
            for (int i = 0; i < errorEventInterrupts.size(); i++) {
                // re-index elements after removing one
                ((ErrorEventInterrupt) errorEventInterrupts.elementAt(i)).setIndex(i);
            }
        }
    }

    /**
     * Remove all ErrorEventInterrupts
     */
    public void removeAllErrorEventInterrupts() {
        errorEventInterrupts.removeAllElements();
    }

    /**
     * Get a vector with all ErrorEventInterrupts
     * @return Vector containing all ErrorEventInterrupts
     */
    public Vector getErrorEventInterrupts() {
        // This is the internal vector itself, so elements added through it are not bounded by the
        // maximum.
        return errorEventInterrupts;
    }

    /**
     * Get the number of ErrorEventInterrupts
     * @return number of ErrorEventInterrupts
     */
    public int getSize() {
        return errorEventInterrupts.size();
    }

    /**
     * Get an enumeration with all ErrorEventInterrupts
     * @return Enumeration with all ErrorEventInterrupts
     */
    public Enumeration getElements() {
        return errorEventInterrupts.elements();
    }

    /**
     * Return this class a String,
     * for use in paramString.
     * @return String representation
     */
    public String paramString() {
        String ret = "";
        Enumeration elements = errorEventInterrupts.elements();
        while (elements.hasMoreElements()) {
            ret += ((ErrorEventInterrupt)elements.nextElement()).paramString();
        }
        return ret;
    }

    /**
     * Append the XML configuration string.
     * @param b String xml builder.
     * @param indent indent.
     */
    public void appendXMLConfig(StringBuffer b, int indent) {
		XMLHelper.appendTabs(b, indent);
		// The interrupts element is always written, even when the list is empty.
		b.append("<interrupts>\n");
		if (errorEventInterrupts.size() != 0) {
			Enumeration enu = errorEventInterrupts.elements();
			while (enu.hasMoreElements()) {
				((ErrorEventInterrupt)enu.nextElement()).appendXMLConfig(b, indent + 1);
			}
		}
		XMLHelper.appendTabs(b, indent);
		b.append("</interrupts>\n");
	}
}
