/*
 * Adapts item initialization, reads and writes for an M1 data source onto its VHD module, turning
 * each item's read object or write object into SVI variables and the variables the module hands
 * back into items. checkConnection is the only place the vhd field is set, so it must succeed
 * before any other method here is used. Each module call wraps an IOException in
 * CommunicationException and turns an M1Exception into an M1CommunicationException carrying a
 * logged message. The batch methods return the items behind the variables the module returned,
 * which setValues and getValues log as not written or not read.
 */
package at.dravovio.vis.dacc.proxy.m1;

import at.dravovio.sys.common.module.VhdModule;
import at.dravovio.sys.common.svi.SviVariable;
import at.dravovio.sys.common.util.M1Exception;
import at.dravovio.sys.log.Category;
import at.dravovio.vis.dacc.CommunicationException;
import at.dravovio.vis.dacc.GenericDataSource;
import at.dravovio.vis.dacc.GenericItem;
import at.dravovio.vis.dacc.ItemAddressException;
import at.dravovio.vis.dacc.ItemException;
import at.dravovio.vis.dacc.NotConnectedException;

import java.io.IOException;
import java.util.Vector;

/**
 * VhdItemIO provides all communication services to actual M1 item instances.
 */
final class VhdItemIO extends AbstractItemIO {
    /**
     * Module used by every call below; set only by checkConnection, so it stays null until that
     * method has run.
     */
    private VhdModule vhd;
/*##########################################################################*/
//  logger
/*##########################################################################*/
    static Class vhdItemIOClass;
    /**
     * Resolved once during class initialization: the cached Class field is still null then, so
     * loadClass runs and stores it before the logger category is created.
     */
    private static Category logger = Category.getInstance(vhdItemIOClass == null ? (vhdItemIOClass = loadClass("at.dravovio.vis.dacc.proxy.m1.VhdItemIO")) : vhdItemIOClass);
/*##########################################################################*/
// Constructors
/*##########################################################################*/
    /**
     * Creates a new VhdItemIO for a given M1 data source.
     *
     * @param ds a M1 data source.
     */
    public VhdItemIO(M1DataSource ds) {
        super(ds);
    }
    /**
     * Fetches the VHD module of the data source.
     * @throws NotConnectedException if the data source has no VHD module
     */
    void checkConnection() throws NotConnectedException {
        // Re-read on every call, so a data source that no longer has a module also leaves this
        // field null before the exception is thrown.
        vhd = m1DataSource.getVhdModule();
        if(vhd == null) {
            String msg = new StringBuffer().append("VhdItemIO.checkConnection: '").append(((GenericDataSource)m1DataSource).getName()).append("' (").append(((GenericDataSource)m1DataSource).getAddress()).append(") not properly connected (vhd==null)!").toString();
            logger.warn(msg);
            throw new NotConnectedException(msg);
        }
    }
    /**
     * Initialize an items default read object.
     * @param item an item
     */
    void initItemObject(GenericItem item) throws CommunicationException, ItemException {
        SviVariable var;
        Vector v;

        // The item's read object must be an SviVariable; linking it back to its item lets
        // variables returned by the module be mapped to their items.
        var = (SviVariable)item.getObject();
        var.setUserDefObject(item);

        // An SVI address of -1 is taken as not yet initialized; a variable with any other address
        // skips the module call and goes straight to the write-object step.
        if(var.getSviAddress() == -1l) {
            v = new Vector();
            v.addElement(var);

            try {
                // The module is given a one-element vector; a non-empty result means this variable
                // came back and is checked against the item's configuration, which may throw
                // ItemException to the caller.
                v = vhd.initVariables(v);
                if(v.size() != 0) {
                    ItemConfigurationValidator.checkItemConfiguration(item, (SviVariable)v.elementAt(0));                        
                }
            } catch(IOException ex) {
                String msg = new StringBuffer().append("VhdItemIO.initItemObject: Item: ").append(item.paramString()).append(" can't be initialized!").toString();
                logger.error(msg);
                // Only the original IOException is wrapped; the logged message is not passed on,
                // unlike the M1Exception branch.
                throw new CommunicationException(ex);
            } catch(M1Exception ex) {
                String msg = new StringBuffer().append("VhdItemIO.initItemObject: Item: ").append(item.paramString()).append(" can't be initialized!").toString();
                logger.error(msg);
                throw new M1CommunicationException(msg, ex);
            }
        }
        // Runs whether or not the read object needed initialization, but not when initialization
        // threw.
        setWriteObjectSviAddress(item);
    }
    /**
     * Initialize a number of items default read objects.
     * @param items a number of items
     * @return a Vector of the items whose variables were returned by vhd.initVariables.
     */
    Vector initItemObjects(Vector items) throws CommunicationException {
        SviVariable var = null, tmpVar = null;
        Vector initedVars = null, sviVarsV = new Vector();
        Vector resultItems = new Vector();
        int i, cnt;
        GenericItem tmpItem;

        // Links every read object to its item before the single batch call, because the returned
        // variables are mapped back to items through that link.
        cnt = items.size();
        for(i=0; i<cnt; i++) {
            tmpItem = (GenericItem)items.elementAt(i);
            var = (SviVariable)tmpItem.getObject();

            var.setUserDefObject(tmpItem);
            sviVarsV.addElement(var);
        }
        try {
            // One module call for the whole batch; five items with two variables returned gives a
            // result of those two items and an info log reporting 2.
            initedVars = vhd.initVariables(sviVarsV);
            cnt = initedVars.size();
            for(i=0; i<cnt; i++) {
                resultItems.addElement(((SviVariable)initedVars.elementAt(i)).getUserDefObject());
            }

            if(cnt > 0) {
                if(logger.isInfoEnabled()) {
                    String msg = new StringBuffer().append("VhdItemIO.initItemObjects: ").append(cnt).append(" item(s) returned from vhd.initVariables.").toString();
                    logger.info(msg);
                }
            }
            // Applied to every input item, not only to those returned, and only after
            // initVariables returned without throwing.
            cnt = items.size();
            for(i=0; i<cnt; i++) {
                setWriteObjectSviAddress((GenericItem)items.elementAt(i));
            }
            return resultItems;
        } catch(IOException ex) {
            String msg = new StringBuffer().append("VhdItemIO.initItemObjects: ").append(ex).toString();
            logger.error(msg);
            throw new CommunicationException(ex);
        } catch(M1Exception ex) {
            String msg = new StringBuffer().append("VhdItemIO.initItemObjects: ").append(ex).toString();
            logger.error(msg);
            throw new M1CommunicationException(msg, ex);
        }
    }
    /**
     * Set the write object of an item to M1 device.
     * @param item an item
     * @param wo the write object of above item
     */
    void setValue(GenericItem item, SviVariable wo) throws CommunicationException, ItemException {
        try {
            // A false result from the module is reported as a missing address through
            // ItemAddressException, which carries the item.
            if(!vhd.setValue(wo)) {
                String msg = new StringBuffer().append("VhdItemIO.setValue: Item: ").append(item.paramString()).append(" has no address!").toString();
                logger.warn(msg);
                throw new ItemAddressException(msg, item);
            }
        } catch(M1Exception ex) {
            String msg = new StringBuffer().append("VhdItemIO.setValue: Can't write svi variable' ").append(wo.getName()).append("'!").toString();
            logger.error(msg);
            throw new M1CommunicationException(msg, ex);
        } catch(IOException ex) {
            String msg = new StringBuffer().append("VhdItemIO.setValue: Can't write svi variable' ").append(wo.getName()).append("'!").toString();
            logger.error(msg);
            throw new CommunicationException(ex);
        }
    }
    /**
     * Set the write objects of a number of items to M1 device.
     * @param items a number of items
     */
    Vector setValues(Vector items) throws CommunicationException {
        Vector svis = new Vector();
        Vector varsC = null;
        SviVariable var;
        Vector varsV = null;
        Vector resultItems = new Vector();
        int i, cnt, rCnt;
        GenericItem item;

        // Gathers each item's write object in input order; no item link is set on the write
        // objects here, so the result holds whatever user-defined object each returned variable
        // already carries.
        cnt = items.size();
        for(i=0; i<cnt; i++) {
            item = (GenericItem)items.elementAt(i);
            svis.addElement((SviVariable)item.getWriteObject());
        }
        try {
            // The module returns the variables it could not write; three failures out of ten give
            // three items in the result and one warning.
            varsV = vhd.setValues(svis);
            rCnt = varsV.size();
            for(i=0; i<rCnt; i++) {
                resultItems.addElement(((SviVariable)varsV.elementAt(i)).getUserDefObject());
            }
            if(rCnt > 0) {
                String msg = new StringBuffer().append("VhdItemIO.setValues: ").append(rCnt).append(" item(s) not successfully written!").toString();
                logger.warn(msg);
            }
            return resultItems;
        } catch(M1Exception ex) {
            String msg = new StringBuffer().append("VhdItemIO.setValues: Can't write items( ").append(ex).append(")!").toString();
            logger.error(msg);
            throw new M1CommunicationException(msg, ex);
        } catch(IOException ex) {
            String msg = new StringBuffer().append("VhdItemIO.setValues: Can't write items( ").append(ex).append(")!").toString();
            logger.error(msg);
            throw new CommunicationException(ex);
        }
    }
    /**
     * Read the value of an items default read object from M1 device.
     * @param rObject an items default read object
     */
    void getValue(SviVariable rObject) throws CommunicationException {
        try {
            // Any result of the module call is ignored; failure is reported only through the
            // exceptions below.
            vhd.getValue(rObject);
        } catch(M1Exception ex) {
            String msg = new StringBuffer().append("VhdItemIO.getValue: Can't read svi variable: ").append(rObject.getName()).append("!").toString();
            logger.error(msg);
            throw new M1CommunicationException(msg, ex);
        } catch(IOException ex) {
            String msg = new StringBuffer().append("VhdItemIO.getValue: Can't read svi variable: ").append(rObject.getName()).append("!").toString();
            logger.error(msg);
            throw new CommunicationException(ex);
        }
    }
    /**
     * Read the value of a number of items default read object from M1 device.
     * @param items a number of items
     */
    Vector getValues(Vector items) throws CommunicationException {
        Vector varsV = new Vector();
        Vector varsC = null;
        Vector resultItems = new Vector();
        int i, cnt, rCnt;
        GenericItem item;

        // Uses the read objects, whose item links are set by initItemObject or initItemObjects, so
        // one of those must run first for returned variables to map back to items.
        cnt = items.size();
        for(i=0; i<cnt; i++) {
            item = (GenericItem)items.elementAt(i);
            varsV.addElement((SviVariable)item.getObject());
        }

        try {
            // Returned variables are those not read; full success gives an empty result and no
            // warning.
            varsC = vhd.getValues(varsV);
            rCnt = varsC.size();
            for(i=0; i<rCnt; i++) {
                resultItems.addElement(((SviVariable)varsC.elementAt(i)).getUserDefObject());
            }

            if(rCnt > 0) {
                String msg = new StringBuffer().append("VhdItemIO.getValues: ").append(rCnt).append(" item(s) not successfully read!").toString();
                logger.warn(msg);
            }
            return resultItems;
        } catch(M1Exception ex) {
            String msg = new StringBuffer().append("VhdItemIO.getValues: Can't read items( ").append(ex).append(")!").toString();
            logger.error(msg);
            throw new M1CommunicationException(msg, ex);
        } catch(IOException ex) {
            String msg = new StringBuffer().append("VhdItemIO.getValues: Can't read items( ").append(ex).append(")!").toString();
            logger.error(msg);
            throw new CommunicationException(ex);
        }
    }
/*##########################################################################*/
// class method
/*##########################################################################*/
    static Class loadClass(String name) {
        try {
            // Turns the checked ClassNotFoundException into the unchecked NoClassDefFoundError so
            // the method can be called from a static field initializer.
            return Class.forName(name);
        } catch(ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
