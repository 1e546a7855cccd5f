/*
 * Models a group while it is active: one object holding its GenericGroup, with methods matching
 * Group and GroupInternal. Removing items by name, by key or all at once, changing the mode, and
 * blocking or asynchronous reads and writes throw IsConnectedException naming the group.
 * setActive(false) hands over to the group's deactivate, setActive(true) only warns, and property
 * calls go to the group; isActive answers true, and the other methods do nothing or return null or
 * false.
 */
package at.dravovio.vis.dacc;

import at.dravovio.sys.log.Category;
import at.dravovio.vis.dacc.value.DataType;
import at.dravovio.vis.dacc.value.ValueCustomizer;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The virtual group is active.
 */
class GroupStateActivated implements IGroupState {
    /**
     * Used only for the warning when activation is requested again.
     */
    private static Category logger =
        Category.getInstance(GroupStateActivated.class);

    /**
     * The group this state belongs to; its paramString fills every refusal message, and
     * deactivation and properties are delegated to it. It is not checked for null, so a null group
     * fails on first use.
     */
    private GenericGroup group = null;
    
    public GroupStateActivated(GenericGroup group) {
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
     * Items are not created in this state: every createItem overload returns null without looking
     * at its arguments and throws nothing.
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
    	// Item lookup by name or key, like the item listings below, returns null here rather than
    	// an empty result.
    	return null;
    }

    public Item getItemByKey(String key) {
    	return null;
    }

    // Group implementation
    public void removeItem(String name)
                           throws IsConnectedException {                                  
    	// The refusal text is "Group: ", the group's paramString, then " is active"; the same
    	// wording is built by every refusing method in this class.
    	String msg = new StringBuffer().append("Group: ")
                    .append(group.paramString()).append(" is active").toString();
        throw new IsConnectedException(msg);
    }

    public void removeItemByKey(String key)
                          throws IsConnectedException {                                  
		String msg = new StringBuffer().append("Group: ")
                    .append(group.paramString()).append(" is active").toString();
        throw new IsConnectedException(msg);
    }

    /**
     * Removal by Item reference does nothing here and raises no exception, unlike removal by name,
     * by key or of all items.
     */
    public void removeItem(Item i) 
                          throws IsConnectedException {
    }

    public void removeAllItems() throws IsConnectedException {
    	String msg = new StringBuffer().append("Group: ")
                    .append(group.paramString()).append(" is active").toString();
        throw new IsConnectedException(msg);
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
        
        // Asking for activation again is not an error: the message goes to standard output and to
        // the warning log, and nothing changes.
        if (active) {
            String msg = new StringBuffer()
                    .append("GroupStateActivated.setActive: ")
                    .append("Group: ").append(group.paramString())
                    .append(" is already active!").toString();
            System.out.println(msg);
            logger.warn(msg);                        
        } else {
            // Switching off is done by the group; this object changes no state itself.
            group.deactivate();            
        }
    }

    /**
     * The only constant answer that differs from the deactivated state.
     */
    public boolean isActive() {
    	return true;
    }

    /**
     * The mode argument is not examined; any value gets the same IsConnectedException, so
     * InvalidModeException never comes from here.
     */
    public void setMode(String mode) throws InvalidModeException,
                                            IsConnectedException {
    	String msg =  new StringBuffer().append("Group: ")
                    .append(group.paramString()).append(" is active").toString();
        throw new IsConnectedException(msg);
    }

    /**
     * Mode name, name, state and paramString all return null, and setName ignores its argument.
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
     * Listeners passed to these methods are not stored; removeAllGroupListeners also does nothing.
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
     * Property access passes straight to the group, so properties can be read and changed in
     * either state.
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
    
    /**
     * Reads and writes, blocking or asynchronous, are refused while active; for the asynchronous
     * forms the listener is never called and no thread is started.
     */
    public Vector readItems()
                  throws CommunicationException {
    	
    	String msg =
    		new StringBuffer().append("Group: ").append(group.paramString())
    						.append(" is active").toString();
                  				
        throw new IsConnectedException(msg);
    }
    
    public void asyncReadItems(AsyncGroupListener l)
                         throws CommunicationException {
    	
    	String msg =
    		new StringBuffer().append("Group: ").append(group.paramString())
    						.append(" is active").toString();
                  				
        throw new IsConnectedException(msg);
    }
    
    public Vector writeItems()
                   throws CommunicationException {                               
    	
    	String msg =
    		new StringBuffer().append("Group: ").append(group.paramString())
    						.append(" is active").toString();
                  				
        throw new IsConnectedException(msg);
    }
    
    public void asyncWriteItems(AsyncGroupListener l)
                  throws CommunicationException {
                  
    	String msg = new StringBuffer().append("Group: ")
                    .append(group.paramString()).append(" is active").toString();
        throw new IsConnectedException(msg);
    }	                  
    
    /**
     * Nothing is appended to the buffer for either XML output in this state.
     */
    public void appendXMLConfig(StringBuffer sb, int indentSpaces) {               
    }
    
    public void appendXMLState(StringBuffer sb, int indentSpaces) {               
    }
    
    /**
     * Parameters are ignored: setParameter stores nothing and never throws, getParameter returns
     * null without InvalidParamException, and getSupportedParameters returns null.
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
    	// Both flag queries answer false here, and resetQuality, setState, the flag setters,
    	// fireEvents and dispose do nothing.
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
