/*
 * Polls every valid item of a group on its own thread at the inherited polling rate, reading all
 * their SVI variables in one module call per cycle and writing values and quality into the items.
 * run first calls initCommunication, which collects the variables of items that have a read object
 * and links each back to its item, then openCommunication, which initializes them on the VHD
 * module and drops those failing the configuration check. Each cycle reads validSviVars, marks
 * failed items BAD and removes them, updates the rest as GOOD, and when any failed calls
 * rebuildCommunication at the start of the next cycle. The vectors and the tmpItem and tmpSviVar
 * scratch fields are shared by all these methods.
 */
package at.dravovio.vis.dacc.proxy.m1;

import at.dravovio.sys.common.svi.SviVariable;
import at.dravovio.sys.common.util.M1Exception;
import at.dravovio.sys.log.Category;
import at.dravovio.vis.dacc.CommunicationException;
import at.dravovio.vis.dacc.GenericItem;
import at.dravovio.vis.dacc.ItemException;
import at.dravovio.vis.dacc.Quality;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * VhdPollingAllObserver cyclically polls all valid items of the attached group and updates them.
 */
final class VhdPollingAllObserver extends VhdPollingChangesObserver {
    /**
     * Every variable collected from the group; this is the set passed to initVariables.
     */
    private Vector sviVars = new Vector();
    /**
     * Variables still read each cycle; starts with the same entries as sviVars and shrinks as
     * items fail.
     */
    private Vector validSviVars = new Vector();
    /**
     * Variables returned by initVariables in openCommunication.
     */
    private Vector invalidSviVars = new Vector();
    /**
     * Variables returned by the last getValues call, treated as not read.
     */
    private Vector invalidGetValues = new Vector();
    private Enumeration items;
    private GenericItem tmpItem;
    private SviVariable tmpSviVar;

    /**
     * Log levels are cached in initCommunication, so later level changes take effect only after it
     * runs again.
     */
    private boolean isDebugEnabled = false;
    private boolean isInfoEnabled = false;
/*##########################################################################*/
//  logger
/*##########################################################################*/
    static Class vhdPollingAllObserverClass;
    private static Category logger = Category.getInstance(vhdPollingAllObserverClass == null ? (vhdPollingAllObserverClass = loadClass("at.dravovio.vis.dacc.proxy.m1.VhdPollingAllObserver")) : vhdPollingAllObserverClass);
/*##########################################################################*/
// Communication
/*##########################################################################*/
    /**
     * Collects the SVI variables of all items of the group.
     */
    void initCommunication() {
	initItems();

        isDebugEnabled = logger.isDebugEnabled();
        isInfoEnabled = logger.isInfoEnabled();

        sviVars.removeAllElements();
        invalidSviVars.removeAllElements();
        validSviVars.removeAllElements();
        invalidGetValues.removeAllElements();
        items = genGroup.getItems();

        while(items.hasMoreElements()) {
            tmpItem = (GenericItem)items.nextElement();
            tmpSviVar = (SviVariable)tmpItem.getObject();

            // Items without a read object are left out of both lists and are never polled.
            if(tmpSviVar != null) {
                validSviVars.addElement(tmpSviVar);

	        tmpSviVar.setUserDefObject(tmpItem);
		sviVars.addElement(tmpSviVar);
	    }
        }
    }
    /**
     * Initializes the SVI variables of the attached group at the M1 device.
     * @return the number of invalid variables.
     */
    int openCommunication() throws CommunicationException {
        int invalidCount = 0;

        // Fetched here on each open; closeCommunication clears it again.
        vhd = m1DataSource.getVhdModule();
        try {
            if(sviVars.size() > 0) {
                // With no variables the module is not called and invalidCount stays 0.
                invalidSviVars = vhd.initVariables(sviVars);
                invalidCount = invalidSviVars.size();
            } else {
                if(isInfoEnabled) {
                    String msg = new StringBuffer().append("VhdPollingAllObserver.openCommunication: Group: ").append(genGroup.paramString()).append("has no new items!").toString();
                    logger.info(msg);
                }
            }
            if(invalidCount > 0) {
                String msg;

                if(isInfoEnabled) {
                    msg = new StringBuffer().append("VhdPollingAllObserver.openCommunication: Can't initialize ").append(invalidSviVars.size()).append(" variable(s) in group: ").append(genGroup.paramString()).append(".").toString();
                    logger.info(msg);
                }
                for(int i=0;i<invalidCount; i++) {
                    tmpSviVar = (SviVariable)invalidSviVars.elementAt(i);
                    tmpItem = (GenericItem)tmpSviVar.getUserDefObject();
                    try {
                        // Only a returned variable that fails the configuration check is marked
                        // BAD and dropped from polling; one that passes stays in validSviVars yet
                        // still counts toward the returned total.
                        ItemConfigurationValidator.checkItemConfiguration(tmpItem, tmpSviVar);
                    } catch(ItemException ex) {
                        tmpItem.setCacheQuality(Quality.BAD);
                        validSviVars.removeElement(tmpSviVar);
                    }
                }
            }
	} catch(IOException ex) {
	    throw new CommunicationException(ex);
	} catch(M1Exception ex) {
	    throw new M1CommunicationException("VhdPollingAllObserver.openCommunication: Can't init variables!", ex);
	}
	return invalidCount;
    }
    /**
     * Close a M1 connection for an attached group.
     */
    void closeCommunication() {
	vhd = null;
    }
    /**
     * Run method to be invoked by the corresponding observing thread.
     * Cyclically gets all data of the valid items from the M1 device
     * and updates the items afterwards.
     */
    public void run() {
	long time, delta = 0;
	long waitTime;
	// Starts at 0 and the count from openCommunication is not kept, so the first cycle never calls
	// rebuildCommunication.
	int invalidCount = 0;
	
	initCommunication();
	
	try {
	    // Any exception here, checked or not, resets the group and ends the thread before polling
	    // starts.
	    openCommunication();
	} catch (Exception e) {
	    String msg = new StringBuffer().append("VhdPollingAllObserver.run: Group: ").append(genGroup.paramString()).append(" can't be initialized: ").append(e.getMessage()).append("!").toString();
	    logger.error(msg);
	    resetGroup();
	    return;
	}

	// Thread.interrupted clears the interrupt flag, so an interrupt seen here ends the loop
	// without leaving the flag set.
	while(!Thread.interrupted()) {
	    try {
	        time = System.currentTimeMillis();

		if(invalidCount > 0) {
		    try {
			// re-open connection
		        rebuildCommunication();
		    } catch (Exception e) {
                        String msg = new StringBuffer().append("VhdPollingAllObserver.run: Group: ").append(genGroup.paramString()).append(" can't be initialized: ").append(e.getMessage()).append("!").toString();
                        logger.error(msg);
                        resetGroup();
		        return;
		    }
		}

		if(validSviVars.size() <= 0) {
		    // nothing to poll, rebuild on next cycle
		    invalidCount = 1;
		} else {
		    // poll items
		    invalidCount = updateValues();
		}
		// Set every cycle, even when nothing was polled and invalidCount was forced to 1 so that
		// the next cycle rebuilds.
		genGroup.setGroupUpdated(true);

        	delta = System.currentTimeMillis() - time;
		if(isDebugEnabled) {
		    String msg = new StringBuffer().append("VhdPollingAllObserver.run: Updating group '").append(genGroup.getName()).append("' took '").append(delta).append("'.").toString();
		    logger.debug(msg);
		}

	        // With a pollingRate of 1000 and a 300 ms cycle it sleeps 700 ms; a 1200 ms cycle
	        // gives -200, which becomes a 5 ms pause.
	        waitTime = pollingRate - delta;
	        
	        if(waitTime < 0) {
	            waitTime = 5;
                    if(isInfoEnabled) {
                        String msg = new StringBuffer().append("VhdPollingAllObserver.run: PollingRate exceeded (").append(pollingRate).append(" < ").append(delta).append(").").toString();
                        logger.info(msg);
                    }
                }
                Thread.sleep(waitTime);
	    } catch(InterruptedException ex) {
	        return;
	    } catch(IOException ex) {
		// A true result ends polling; false continues straight into the next cycle, skipping this
		// cycle's sleep.
		if(handleIOException(ex)) {
		    return;
		}
	    } catch(M1Exception ex) {
		handleM1Exception(ex);
		return;
	    }
	}
    }
    /**
     * Get all data of all valid SVI variables.
     * @return the number of invalid SVI variables.
     */
    private int updateValues() throws IOException, M1Exception {
	int invalidCount = 0;
	int cnt = 0;
	// Throws before any item is touched, so after an IOException or M1Exception no item quality
	// changes in this cycle.
	invalidGetValues = vhd.getValues(validSviVars);
	// Reset only after a getValues call that returned without throwing.
	cntIOExceptions = 0;

	invalidCount = invalidGetValues.size();

	if(invalidCount > 0) {
	    String msg;

            if(isInfoEnabled) {
                msg = new StringBuffer().append("VhdPollingAllObserver.updateValues: ").append(invalidCount).append(" invalid variable(s) in group: ").append(genGroup.paramString()).append(".").toString();
                logger.info(msg);
            }
	    for(int i=0; i<invalidCount; i++) {
	        tmpSviVar = (SviVariable)invalidGetValues.elementAt(i);
		tmpItem = (GenericItem)tmpSviVar.getUserDefObject();

	        msg = new StringBuffer().append("VhdPollingAllObserver.updateValues: Can't get value of item: ").append(tmpItem.paramString()).append("!").toString();
	        logger.warn(msg);
		tmpItem.setCacheQuality(Quality.BAD);
		// A failed variable is not read again until initCommunication refills the list.
		validSviVars.removeElement(tmpSviVar);
	    }
	}

	// With 10 valid variables and 3 returned, the 7 left are updated and marked GOOD, and 3 is
	// returned so the next cycle rebuilds.
	cnt = validSviVars.size();
	for(int i=0; i<cnt; i++) {
	    tmpSviVar = (SviVariable)validSviVars.elementAt(i);
	    tmpItem = (GenericItem)tmpSviVar.getUserDefObject();

            // update item
            updateItem(tmpItem, tmpSviVar);
            tmpItem.setCacheQuality(Quality.GOOD);	    
	}
	return invalidCount;
    }
/*##########################################################################*/
// class method
/*##########################################################################*/
    static Class loadClass(String name) {
        try {
	    // Turns the checked ClassNotFoundException into NoClassDefFoundError so the logger's
	    // static initializer can call this method.
	    return Class.forName(name);
        } catch(ClassNotFoundException ex) {
	    throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
