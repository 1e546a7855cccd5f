/*
 * Polls the changing values of a group's items through a watch list on the VHD module, on the
 * observer's own thread. initCommunication gathers the SviVariable of each item and links it back
 * to its item; openCommunication initializes those variables, marks the ones that cannot be
 * repaired as BAD, drops write-only ones and builds the watch list from the rest. run then loops
 * once per polling period: it fetches the changed variables, copies them into their items, sets
 * item quality and sleeps for the rest of the period. When the list is missing or a variable has
 * an invalid address, the next pass rebuilds everything. The vectors and the tmp fields are
 * instance state shared by all these methods, and initCommunication must run before
 * openCommunication.
 */
package at.dravovio.vis.dacc.proxy.m1;

import at.dravovio.sys.common.module.VhdWatchList;
import at.dravovio.sys.common.svi.SviVariable;
import at.dravovio.sys.common.util.M1Exception;
import at.dravovio.sys.log.Category;
import at.dravovio.sys.log.Priority;
import at.dravovio.vis.dacc.CommunicationException;
import at.dravovio.vis.dacc.GenericItem;
import at.dravovio.vis.dacc.ItemException;
import at.dravovio.vis.dacc.Quality;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

class VhdPollingChangesObserver extends AbstractObserver
{
    /**
     * Stays null when no valid readable variable exists or after closeCommunication; run treats
     * null as a communication problem and rebuilds on the next pass.
     */
    private VhdWatchList vhdWatchList;
    /**
     * All variables of the group's items that have an object; this is the list passed to
     * vhd.initVariables.
     */
    private Vector sviVars = new Vector();
    /**
     * The subset of sviVars that the watch list is built from; openCommunication shrinks it by
     * removing unrepairable and write-only variables.
     */
    private Vector validSviVars = new Vector();
    /**
     * Holds whatever vhd.initVariables reports as not initializable; if there are no variables it
     * stays empty.
     */
    private Vector invalidSviVars = new Vector();
    /**
     * Result of the last getUPD call, meaning the variables with a new value since the previous
     * poll.
     */
    private Vector changedSviVars = new Vector();
    /**
     * Scratch fields reused and overwritten by every loop in this class.
     */
    private Enumeration items;
    private GenericItem tmpItem;
    private SviVariable tmpSviVar;
    /**
     * Log levels are cached in initCommunication so the polling loop does not query the logger on
     * every pass.
     */
    private boolean isDebugEnabled = false;
    private boolean isInfoEnabled = false;
    private boolean isWarningEnabled = false;
    static Class observerClass;
    /**
     * observerClass is resolved lazily through classForName the first time the logger category is
     * created.
     */
    private static Category logger = Category
            .getInstance((observerClass == null)
                    ? (observerClass = classForName("at.dravovio.vis.dacc.proxy.m1.VhdPollingChangesObserver"))
                    : observerClass);

    void initCommunication()
    {
        // Runs first so that items still lacking an SviVariable get one before they are collected
        // below.
        initItems();
        isDebugEnabled = logger.isDebugEnabled();
        isInfoEnabled = logger.isInfoEnabled();
        isWarningEnabled = logger.isEnabledFor(Priority.WARN);
        // All four lists are cleared, so a rebuild starts from an empty state instead of adding to
        // the old lists.
        sviVars.removeAllElements();
        invalidSviVars.removeAllElements();
        validSviVars.removeAllElements();
        changedSviVars.removeAllElements();
        items = genGroup.getItems();
        while (items.hasMoreElements())
        {
            tmpItem = (GenericItem) items.nextElement();
            tmpSviVar = (SviVariable) tmpItem.getObject();
            // An item whose object is still null after initItems is skipped entirely. It never
            // reaches the watch list and its quality is not touched here.
            if (tmpSviVar != null)
            {
                validSviVars.addElement(tmpSviVar);
                // This back-link is how openCommunication and updateWatchList find the item that
                // belongs to a variable.
                tmpSviVar.setUserDefObject(tmpItem);
                sviVars.addElement(tmpSviVar);
            }
        }
    }

    int openCommunication() throws CommunicationException
    {
        int invalidItems = 0;
        // The module is fetched again on every open because closeCommunication sets vhd to null.
        vhd = m1DataSource.getVhdModule();
        try
        {
            // Init the SviVariables.
            if (sviVars.size() > 0)
                invalidSviVars = vhd.initVariables(sviVars);
            else if (isInfoEnabled)
            {
                String msg = "VhdPollingChangesObserver.openCommunication: "
                        + "Group: " + genGroup.paramString()
                        + "has no new items!";
                logger.info(msg);
            }
            // If we have found invalid Variables, set the quality at the related
            // item to BAD and remove them from the list of valid variables.
            invalidItems = invalidSviVars.size();
            if (invalidItems > 0)
            {
                if (isInfoEnabled)
                {
                    String msg = "VhdPollingChangesObserver.openCommunication: "
                            + "Can't initialize " + invalidSviVars.size()
                            + " variable(s) in group: " + genGroup.paramString()
                            + ".";
                    logger.info(msg);
                }
                // Only variables whose repair attempt throws ItemException are marked BAD and
                // leave validSviVars. Repaired ones stay in the list.
                for (int i = 0; i < invalidSviVars.size(); i++)
                {
                    tmpSviVar = (SviVariable) invalidSviVars.elementAt(i);
                    tmpItem = (GenericItem) tmpSviVar.getUserDefObject();
                    // Try to repair wrong Item configurations.
                    try
                    {
                        ItemConfigurationValidator.checkItemConfiguration(
                                tmpItem, tmpSviVar);
                    }
                    catch (ItemException ie)
                    {
                        // The last try to get a valid item was not successful.
                        // Set it's quality to bad.
                        tmpItem.setCacheQuality(Quality.BAD);
                        validSviVars.removeElement(tmpSviVar);
                    }
                }
            }
            // Runs after the invalid ones are removed and replaces validSviVars with a new vector,
            // so the watch list holds readable variables only.
            removeWriteOnlyVariables();
            // If we have any valid variables, create a watchlist, if not, do not
            // create one.
            if (validSviVars.size() > 0)
            {
                // Example: 10 variables, of which initVariables reports 3 and 1 of those cannot be
                // repaired, and none are write-only. The list gets 9 variables and the method
                // returns 3.
                vhdWatchList = vhd.createWatchList(validSviVars);
                if (isInfoEnabled)
                {
                    String msg = "VhdPollingChangesObserver.openCommunication: "
                            + "Watchlist created for group: "
                            + genGroup.paramString() + ".";
                    logger.info(msg);
                }
            }
            else
            {
                if (isWarningEnabled)
                {
                    String msg = "VhdPollingChangesObserver.openCommunication: "
                            + "Watchlist for group: " + genGroup.paramString()
                            + " not created(no valid item)!";
                    logger.warn(msg);
                }
                // Set to null explicitly so that run sees the missing list and retries through
                // rebuildCommunication.
                vhdWatchList = null;
            }
            return invalidItems;
        }
        catch (IOException ioe)
        {
            // IO failures and M1 failures are wrapped in different exception types so callers can
            // tell them apart.
            throw new CommunicationException(ioe);
        }
        catch (M1Exception m1e)
        {
            throw new M1CommunicationException(
                    "VhdPollingChangesObserver.openCommunication: Can't "
                            + "init variables!", m1e);
        }
    }

    /**
     * Builds a new vector of readable variables in their original order and logs a warning for
     * each write-only variable it drops.
     */
    private void removeWriteOnlyVariables()
    {
        Vector readableSviVars = new Vector();
        for (int i = 0; i < validSviVars.size(); i++)
        {
            tmpSviVar = (SviVariable) validSviVars.get(i);
            if (tmpSviVar.isReadable())
            {
                readableSviVars.add(validSviVars.get(i));
            }
            else
            {
                String msg = "VhdPollingChangesObserver.removeWriteOnlyVariables: "
                        + "SVI Variable: "
                        + tmpSviVar.getVariableName()
                        + "is write only! Removed it from watch list!";
                logger.warn(msg);
            }
        }
        validSviVars = readableSviVars;
    }

    /**
     * A failure while deleting the list is only logged. vhd is cleared in every case, so the next
     * openCommunication fetches the module again.
     */
    void closeCommunication()
    {
        try
        {
            if (vhdWatchList != null)
            {
                vhdWatchList.delList();
                vhdWatchList = null;
            }
        }
        catch (Exception e)
        {
            if (isWarningEnabled)
            {
                String msg = "VhdPollingChangesObserver.closeCommunication: "
                        + "Can't delete watchlist of group: "
                        + genGroup.paramString() + ":" + e.getMessage() + "!";
                logger.warn(msg);
            }
        }
        vhd = null;
    }

    /**
     * Makes up to 5 attempts (counter 0 to 4) of close, init and open, and stops at the first
     * attempt that yields a watch list. It sleeps one pollingRate after each failed attempt,
     * including the fifth. If all attempts fail it returns with the list still null, and run flags
     * the problem again. Exceptions from openCommunication pass straight out to run.
     */
    void rebuildCommunication() throws CommunicationException
    {
        int counter = 0;
        while (counter < 5)
        {
            closeCommunication();
            initCommunication();
            openCommunication();
            if (vhdWatchList != null)
                break;
            try
            {
                Thread.sleep(pollingRate);
            }
            catch (InterruptedException ie)
            {
                // Keep the interrupt for the run loop and stop retrying.
                Thread.currentThread().interrupt();
                return;
            }
            counter++;
        }
    }

    /**
     * Lets VhdItemIO set up only the items that have no object yet. If that fails, the error is
     * logged and the item stays without an object, so initCommunication skips it.
     */
    void initItems()
    {
        AbstractItemIO vhdIO = new VhdItemIO(m1DataSource);
        GenericItem actItem = null;
        Enumeration itemEnum = genGroup.getItems();
        while (itemEnum.hasMoreElements())
        {
            actItem = (GenericItem) itemEnum.nextElement();
            try
            {
                if (actItem.getObject() == null)
                {
                    vhdIO.initItem(actItem);
                }
            }
            catch (ItemException ie)
            {
                String msg = "VhdPollingChangesObserver.initItems: Can't "
                        + "init items to observe!";
                logger.error(msg);
            }
        }
    }

    /**
     * If the first open fails, the group is reset and the thread ends without entering the loop.
     */
    public void run()
    {
        boolean communicationProblem = false;
        long timeNow = 0;
        long timeDiff = 0;
        long sleepTime = 0;
        initCommunication();
        try
        {
            openCommunication();
        }
        catch (Exception e)
        {
            String msg = "VhdPollingChangesObserver.run: Group: "
                    + genGroup.paramString() + " can't be initialized: "
                    + e.getMessage() + "!";
            logger.error(msg);
            resetGroup();
            return;
        }
        while (!Thread.interrupted())
        {
            try
            {
                timeNow = System.currentTimeMillis();
                // Holds the outcome of the previous pass. When set, everything is rebuilt before
                // polling, and a rebuild exception resets the group and ends the thread.
                if (communicationProblem)
                {
                    try
                    {
                        rebuildCommunication();
                    }
                    catch (Exception e)
                    {
                        String msg = "VhdPollingChangesObserver.run: Group: "
                                + genGroup.paramString()
                                + " can't be initialized: " + e.getMessage()
                                + "!";
                        logger.error(msg);
                        resetGroup();
                        return;
                    }
                }
                // Update items.
                if (vhdWatchList == null)
                {
                    // The watchlist for the actual group could not be
                    // initialized during the last polling period.
                    // Try it again.
                    communicationProblem = true;
                }
                else
                    communicationProblem = (updateWatchList() > 0) ? true
                            : false;
                // anyway group is updated since it has at least return good
                // or bad for an item
                genGroup.setGroupUpdated(true);
                timeDiff = System.currentTimeMillis() - timeNow;
                if (isDebugEnabled)
                {
                    String msg = "VhdPollingChangesObserver.run: Updating group "
                            + "'"
                            + genGroup.getName()
                            + "' took "
                            + "'"
                            + timeDiff + "'.";
                    logger.debug(msg);
                }
                // Example: with pollingRate 200 and an update taking 50 ms, the thread sleeps 150
                // ms. If the update took 230 ms, the value is -30 and the sleep becomes 5 ms.
                sleepTime = pollingRate - timeDiff;
                if (sleepTime < 0)
                {
                    // Don't sleep at all, because the polling rate was already
                    // exceeded. Anyway give time to the other threads
                    // (in case they need it) for 5 milliseconds.
                    sleepTime = 5;
                    if (isInfoEnabled)
                    {
                        String msg = "VhdPollingChangesObserver.run: PollingRate "
                                + "exceeded (" + pollingRate + " < " + timeDiff + ").";
                        logger.info(msg);
                    }
                }
                // An interrupt during this sleep breaks the loop so that closeCommunication runs
                // below.
                Thread.sleep(sleepTime);
            }
            catch (InterruptedException ie)
            {
                // The thread is about to finish!
                break;
            }
            catch (IOException ioe)
            {
                // When handleIOException returns true, the thread ends right away. Otherwise the
                // loop continues with the same watch list and the same problem flag.
                if (handleIOException(ioe))
                    return;
            }
            catch (M1Exception m1e)
            {
                // Any M1Exception ends the thread after it has been handled.
                handleM1Exception(m1e);
                return;
            }
        }
        // The observer's thread is finished.
        closeCommunication();
    }

    /**
     * Returns how many changed variables have address -1. cntIOExceptions is reset only after
     * getUPD returns without an exception. Example: 4 changed variables, one at -1, gives three
     * GOOD items, one BAD item and a return value of 1.
     */
    private int updateWatchList() throws IOException, M1Exception
    {
        int invalidItems = 0;
        changedSviVars = vhdWatchList.getUPD();
        cntIOExceptions = 0;
        if (isDebugEnabled)
        {
            String msg = "VhdPollingChangesObserver.updateWatchList: "
                    + changedSviVars.size() + " variables(s) in group " + "'"
                    + genGroup.paramString() + "' with new value.";
            logger.debug(msg);
        }
        // Read the written values into the cache of the related
        // items respectively in the item's callback method.
        int changedVarSize = changedSviVars.size();
        for (int i = 0; i < changedVarSize; i++)
        {
            tmpSviVar = (SviVariable) changedSviVars.elementAt(i);
            tmpItem = (GenericItem) tmpSviVar.getUserDefObject();
            if (tmpSviVar.getSviAddress() != -1)
            {
                updateItem(tmpItem, tmpSviVar);
                // Quality is set to GOOD only after updateItem has copied the new value into the
                // item.
                tmpItem.setCacheQuality(Quality.GOOD);
            }
            else
            {
                invalidItems++;
                if (isWarningEnabled)
                {
                    String msg = "VhdPollingChangesObserver.updateWatchList: "
                            + "Item: " + tmpItem.paramString()
                            + " has invalid address!";
                    logger.warn(msg);
                }
                tmpItem.setCacheQuality(Quality.BAD);
            }
        }
        return invalidItems;
    }

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, so a failed lookup shows up as an
     * error while the static logger is being initialized.
     */
    static Class classForName(String paramString)
    {
        try
        {
            return Class.forName(paramString);
        }
        catch (ClassNotFoundException localClassNotFoundException)
        {
            throw new NoClassDefFoundError(localClassNotFoundException.getMessage());
        }
    }
}
