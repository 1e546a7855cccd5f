/*
 * Models a group while it is not active: one object holding its GenericGroup, with methods
 * matching Group and GroupInternal. Removal by name, by key or of all items, mode changes and
 * blocking or asynchronous reads and writes are forwarded to the group's matching Internal
 * methods, and this class adds no checks of its own. setActive(true) checks the data source
 * connection and then activates, and property calls also pass to the group; isActive answers false
 * and the rest do nothing or return null or false.
 */
package at.dravovio.vis.dacc;

import at.dravovio.sys.log.Category;
import at.dravovio.vis.dacc.value.DataType;
import at.dravovio.vis.dacc.value.ValueCustomizer;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Gives access to virtual group when not active. Group can be manipulated;
 * item removal, mode changes and item reads/writes are passed on to the
 * underlying group.
 */
class GroupStateDeactivated implements IGroupState {
    /**
     * Used only for the warning when deactivation is requested again.
     */
    private static Category logger =
        Category.getInstance(GroupStateDeactivated.class);
    
    /**
     * The group this state belongs to and the target of every forwarded call; it is not checked
     * for null.
     */
    private GenericGroup group = null;
    
    GroupStateDeactivated(GenericGroup group) {
        this.group = group;
    }
    
    // Group implementation
    public DataSource getDataSource() {
    	return null;
    }
    
    // GroupInternal implementation
    public Mode getMode() {
    	return null;
    }    
    
    // Group implementation
    public void addItem(Item i) {
    }
    
    /**
     * As in the active state, every createItem overload returns null without using its arguments,
     * so items are not made through this object.
     */
    public Item createItem(String address, String name, DataType dt,
                           int q, int l, String ix, String extra)
                           throws InstantiationException, ItemException {
        return null;
    }
    
    public Item createItem(String address, String name, DataType dt,
                           int q, int l, String ix, ValueCustomizer vc,
                           String extra)
                           throws InstantiationException, ItemException {
        
        return null;
    }
    
    public Item createItem(String address, String name, DataType dt,
                           int q, int l, String ix, String desc, String extra)
                           throws InstantiationException, ItemException {
        
        return null;
    }
    
    public Item createItem(String address, String name, DataType dt,
                           int q, int l, String ix, String desc,
                           ValueCustomizer vc, String extra)
                           throws InstantiationException, ItemException {
        
        return null;
    }

    public Item createItem(String key, String address, String name, DataType dt,
                           int q, int l, String ix, String extra)
                           throws InstantiationException, ItemException {
        
        return null;
    }
    
    public Item createItem(String key, String address, String name, DataType dt,
                           int q, int l, String ix, ValueCustomizer vc,
                           String extra)
                           throws InstantiationException, ItemException {
        
        return null;
    }
    
    public Item createItem(String key, String address, String name, DataType dt,
                           int q, int l, String ix, String desc, String extra)
                           throws InstantiationException, ItemException {
        
        return null;
    }
    
    public Item createItem(String key, String address, String name, DataType dt,
                           int q, int l, String ix, String desc,
                           ValueCustomizer vc, String extra)
                           throws InstantiationException, ItemException {
                           
        return null;
    }

    public Item createItem(ItemData data) throws InstantiationException,
                                                 ItemException {
        return null;
    }

    public Item createItem(String address) 
                           throws InstantiationException, ItemException {
        
        return null;
    }
    
    // Group implementation
    public Item getItem(String name) {
    	// Lookups and item listings return null here.
    	return null;
    }

    public Item getItemByKey(String key) {
    	return null;
    }

    // Group implementation
    public void removeItem(String name) 
                          throws IsConnectedException {                          
        // No check is made here, so any IsConnectedException or other failure comes only from
        // removeItemInternal; the same holds for the key and all-items forms below.
        group.removeItemInternal(name);
    }

    public void removeItemByKey(String key)
                          throws IsConnectedException {                          

        group.removeItemByKeyInternal(key);
    }

    /**
     * Removal by Item reference does nothing and raises no exception in this state as well.
     */
    public void removeItem(Item i) 
                          throws IsConnectedException {
    }

    public void removeAllItems() throws IsConnectedException {
        group.removeAllItemsInternal();
    }

    // Group implementation
    public Enumeration getItems() {
    	return null;
    }

    // Group implementation
    public Item[] getItemsArr() {
    	return null;
    }

    // Group implementation
    public void setActive(boolean active)
    			  throws IOException, CommunicationException {
        
        if (active) {
            // The connection check comes first: if it throws, activate is never reached and the
            // exception leaves setActive.
            group.checkDataSourceConnection();
            group.activate();
        } else {
            // A repeated deactivation is only logged as a warning; unlike a repeated activation in
            // the active state, nothing is printed to standard output.
            String msg =
               new StringBuffer().append("GroupStateDeactivated.setActive: ")
                                    .append("Group: ")
                                    .append(group.paramString())
                                    .append(" is already deactive!")
                                    .toString();
            logger.warn(msg); 
        }
    }

    /**
     * Constant false; the active state answers true.
     */
    public boolean isActive() {
    	return false;
    }

    public void setMode(String mode) throws InvalidModeException,
                                            IsConnectedException {

        // The mode string is passed on unchanged; whether it is valid, and any
        // InvalidModeException, is decided by setModeInternal.
        group.setModeInternal(mode);
    }

    /**
     * Mode name, name, state and paramString return null, and setName ignores its argument.
     */
    public String getModeName() {
    	return null;
    }

    public String getName() {
    	return null;
    }

    public void setName(String name) {
    }

    public GroupState getState() {
    	return null;
    }
    
    /**
     * Listener registration and removal keep nothing in this state.
     */
    public void addGroupListener(GroupListener l) {	
    }

	public void removeGroupListener(GroupListener l) {
    }

    public void addGroupListener(GroupListenerChangedItems l) {	
    }

	public void removeGroupListener(GroupListenerChangedItems l) {
    } 
	
    public void removeAllGroupListeners() {
    }   
    
    public String paramString() {
        return null;
    }
    
    /**
     * Properties pass to the group exactly as in the active state.
     */
    public void addProperty(String key, String value) {
    	group.addProperty(key, value);
    }
    
    public void removeProperty(String key) {
    	group.removeProperty(key);
    }  
    
    public String getProperty(String key) {
    	return group.getProperty(key);
    }
    
    public Enumeration getPropertyNames() {
    	return group.getPropertyNames();
    }   
    
    public Vector readItems()
                  throws CommunicationException {
    	
    	// The vector returned is whatever readItemsInternal produces, and its exceptions pass
    	// through unchanged; writeItems does the same with writeItemsInternal.
    	return group.readItemsInternal();                  				
    }
    
    public void asyncReadItems(AsyncGroupListener l)
                         throws CommunicationException {
    	
    	// The listener is handed on as given, null included; when and on which thread it is called
    	// is up to asyncReadItemsInternal.
    	group.asyncReadItemsInternal(l);
    }
    
    public Vector writeItems()
                   throws CommunicationException {                               
    	
    	return group.writeItemsInternal();                  				
    }
    
    public void asyncWriteItems(AsyncGroupListener l)
                  throws CommunicationException {
    	
    	group.asyncWriteItemsInternal(l);
    }	
    
    /**
     * No XML is appended for configuration or state here.
     */
    public void appendXMLConfig(StringBuffer sb, int indentSpaces) {               
    }
    
    public void appendXMLState(StringBuffer sb, int indentSpaces) {               
    }   

    /**
     * Parameters are ignored: nothing is stored, getParameter returns null and
     * getSupportedParameters returns null.
     */
    public void setParameter(String parameter, String value)
                             throws InvalidParamException,
                                    InvalidParamValueException {
    }

    public String getParameter(String parameter) throws InvalidParamException {
        return null;
    }
    
    public Enumeration getSupportedParameters() {
    	return null;
    }  
    
    // GroupInternal implementation
    public void resetQuality() {
    }
    
    // GroupInternal implementation
    public void setState(GroupState groupState) {
    }
    
    // GroupInternal implementation
    public void setStateChanged(boolean changed) {
    }
    
    // GroupInternal implementation
    public boolean hasStateChanged() {
    	// Both flag queries answer false, and resetQuality, setState, the flag setters, fireEvents
    	// and dispose do nothing.
    	return false;
    }    

    // GroupInternal implementation
    public void setGroupUpdated(boolean updated) {
    }
    
    // GroupInternal implementation
    public boolean hasGroupUpdated() {
    	return false;
    }  
    
    // GroupInternal implementation
    public void fireEvents() {
    }  
	
	// GroupInternal implementation
    public void dispose() {
    }    
}
