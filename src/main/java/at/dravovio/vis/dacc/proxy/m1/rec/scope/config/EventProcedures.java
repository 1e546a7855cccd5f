package at.dravovio.vis.dacc.proxy.m1.rec.scope.config;

import at.dravovio.util.xml.XMLHelper;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Holds at most one start, one stop and one sample procedure, plus up to MAX_USER_EVENTPROC user
 * procedures.
 */
public class EventProcedures {
	
	// class constants
	public static final int MAX_USER_EVENTPROC = 5;
	
	private Vector userEventProcedures = null;
	private StartEventProcedure startEventProcedure = null;
	private StopEventProcedure stopEventProcedure = null;
	private SampleEventProcedure sampleEventProcedure = null;
	
	public EventProcedures() {
        userEventProcedures = new Vector();
	}
	
	public SampleEventProcedure getSampleEventProcedure(){
		return sampleEventProcedure;
	}

	/**
	 * Null is ignored, so once set, a procedure cannot be cleared through this setter. The same
	 * applies to start and stop.
	 */
	public void setSampleEventProcedure(SampleEventProcedure script) {
		if (script != null) {
			sampleEventProcedure = script;
		}
	}

	public StartEventProcedure getStartEventProcedure() {
		return startEventProcedure;

	}
	public void setStartEventProcedure(StartEventProcedure script) {
		if (script != null) {
			startEventProcedure = script;
		}
	}
	
	public StopEventProcedure getStopEventProcedure() {
		return stopEventProcedure;
	}

	public void setStopEventProcedure(StopEventProcedure script) {
		if (script != null) {
			stopEventProcedure = script;
		}
	}
	
    /**
     * Add a EventProcedure
     * @param eventProc EventProcedure to add
     */
    public void addUserEventProcedure(UserEventProcedure eventProc) {
        // When the list is full or the argument is null, the call is ignored without notice.
        if ((userEventProcedures.size() >= MAX_USER_EVENTPROC) || (eventProc == null)) {
            return;
        }
        // An unset (-1) or already used index is replaced by the first free index counting up
        // from the current size; with two entries indexed 0 and 1 the new one gets index 2.
        if ((eventProc.getIndex() == -1) || (isIndexInUse(eventProc))) {
            eventProc.setIndex(userEventProcedures.size());
            while (isIndexInUse(eventProc)) {
                eventProc.setIndex(eventProc.getIndex() + 1);
            }
        }
        userEventProcedures.addElement(eventProc);
    }

    /**
     * Remove a UserEventProcedure
     * @param eventProc UserEventProcedure to remove
     */
    public void removeUserEventProcedure(UserEventProcedure eventProc) {
        if (eventProc != null) {
            // Only the first element equal to the argument is removed.
            userEventProcedures.removeElement(eventProc);
            for (int i = 0; i < userEventProcedures.size(); i++) {
                // re-index elements after removing one
                ((UserEventProcedure) userEventProcedures.elementAt(i)).setIndex(i);
            }
        }
    }

    /**
     * Remove all UserEventProcedure
     */
    public void removeAllUserEventProcedures() {
        userEventProcedures.removeAllElements();
    }

    /**
     * Get a vector with all UserEventProcedures
     * @return Vector containing all UserEventProcedures
     */
    public Vector getUserEventProcedures() {
        return userEventProcedures;
    }

    /**
     * Get the number of UserEventProcedures
     * @return number of UserEventProcedures
     */
    public int getSize() {
        return userEventProcedures.size();
    }

    /**
     * Get an enumeration with all UserEventProcedures
     * @return Enumeration with all UserEventProcedures
     */
    public Enumeration getElements() {
        return userEventProcedures.elements();
    }
    
    /**
     * Check if a specific index is already in use.
     * @param procedure EventProcedure to check its index.
     * @return true if the procedures index is in use, false if not.
     */
    private boolean isIndexInUse(UserEventProcedure procedure) {
        for (int i = 0; i < userEventProcedures.size(); i++) {
            if (((UserEventProcedure) userEventProcedures.elementAt(i)).getIndex() == procedure.getIndex()) {
                return true;
            }
        }
        return false;
    }
    
 	/**
 	 * Get this config as Configuration String
 	 * @return Configuration String
 	 */
 	public String toConfigString() {
 		// Output order is start, stop, sample, then the user procedures in insertion order. The
 		// parts are joined without a separator.
 		String config = "";
 		
 		if (startEventProcedure != null){
 			config += startEventProcedure.toConfigString();
 		}
 		
 		if (stopEventProcedure != null){
 			config += stopEventProcedure.toConfigString();
 		}
 		
 		if (sampleEventProcedure != null){
 			config += sampleEventProcedure.toConfigString();
 		}
 		
 		if (userEventProcedures.size() != 0) {
 			Enumeration enu = userEventProcedures.elements();
 			while (enu.hasMoreElements()) {
 				config += ((UserEventProcedure)enu.nextElement()).toConfigString();
 			}
 		}
 		return config;  		
 	}
    
    /**
     * Return this class a String,
     * for use in paramString.
     * @return String representation
     */
 	public String paramString() {
 		String ret = "";
 		
 		if (startEventProcedure != null){
 			ret = ret + startEventProcedure.paramString();
 		}
 		
 		if (stopEventProcedure != null) {
 			ret = ret + stopEventProcedure.paramString();
 		}
 		
 		if (sampleEventProcedure != null) {
 			ret = ret + sampleEventProcedure.paramString();
 		}
 				
 		if (userEventProcedures.size() != 0) {
            Enumeration userTrigger = userEventProcedures.elements();
            while (userTrigger.hasMoreElements()) {
                ret = ret + ((UserEventProcedure)userTrigger.nextElement()).paramString();
            }
        }
        return ret;
 	}
 	
    /**
     * Append the XML configuration string.
     * @param b String xml builder.
     * @param indent indent.
     */
 	public void appendXMLConfig(StringBuffer b, int indent) {
		boolean hasEventProcs = false;

		// The wrapper element is written only when at least one procedure exists, so an empty set
		// produces no XML at all.
		if ((startEventProcedure != null) || (stopEventProcedure != null) || (sampleEventProcedure != null) || (userEventProcedures.size() > 0)) {
			XMLHelper.appendTabs(b, indent);
			b.append("<eventprocs>\n");
			hasEventProcs = true;
		}

		if (startEventProcedure != null){
			startEventProcedure.appendXMLConfig(b, indent+1);
		}

		if (stopEventProcedure != null){
			stopEventProcedure.appendXMLConfig(b, indent+1);
		}

		if (sampleEventProcedure != null){
			sampleEventProcedure.appendXMLConfig(b, indent+1);
		}

		// User EventProcedures -----------------------------------------------
		if (userEventProcedures.size() != 0) {
			Enumeration enu = userEventProcedures.elements();
			while (enu.hasMoreElements()) {
				((UserEventProcedure)enu.nextElement()).appendXMLConfig(b, indent+1);
			}
		}

		// The closing tag is tied to the same flag, so it is written only when the opening tag
		// was.
		if (hasEventProcs) {
			XMLHelper.appendTabs(b, indent);
			b.append("</eventprocs>\n");
		}
	}
}
