/*
 * Stands in for a group while the group is in an error state: most queries return null or false,
 * and most changes are ignored. A few calls still reach the wrapped GenericGroup: removing items
 * by name or by key, removing all items, setting the mode, and all property access.
 * setActive(true) checks the data source connection and then activates the group. Synchronous
 * reads and writes, and asynchronous reads, fail with a CommunicationException that names the
 * group.
 */
package at.dravovio.vis.dacc;

import at.dravovio.vis.dacc.value.DataType;
import at.dravovio.vis.dacc.value.ValueCustomizer;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

class GroupStateError implements IGroupState
{
	/**
	 * Set once by the constructor; every delegating method and every error message dereferences
	 * it.
	 */
	private GenericGroup group = null;

	/**
	 * Construtor.
	 * 
	 * @param impl
	 */
	GroupStateError(GenericGroup impl)
	{
		group = impl;
	}

	@Override
	public DataSource getDataSource()
	{
		// No data source is exposed in this state, so callers must be ready for null here.
		return null;
	}

	@Override
	public void addItem(Item item)
	{
		//NOP
	}

	@Override
	public Item createItem(String sName, String sAddress, DataType dataType, int nArrayLength, int nDefaultSize, String sAccessRights, String sKey) throws InstantiationException, ItemException 
	{
		// Every createItem overload refuses to create an item in this state by returning null
		// rather than throwing.
		return null;
	}

	@Override
	public Item createItem(String sName, String sAddress, DataType dataType, int nArrayLength, int nDefaultSize, String sAccessRights, ValueCustomizer customizer, String sKey) throws InstantiationException, ItemException
	{
		return null;
	}

	@Override
	public Item createItem(String sName, String sAddress, DataType dataType, int nArrayLength, int nDefaultSize, String sAccessRights, String sKey, String sValueFormat) throws InstantiationException, ItemException
	{
		return null;
	}

	@Override
	public Item createItem(String sName, String sAddress, DataType dataType, int nArrayLength, int nDefaultSize, String sAccessRights, String sKey, ValueCustomizer customizer, String sValueFormat) throws InstantiationException, ItemException
	{
		return null;
	}

	@Override
	public Item createItem(String sName, String sSourceName, String sAddress, DataType dataType, int nArrayLength, int nDefaultSize, String sAccessRights, String sKey) throws InstantiationException, ItemException 
	{
		return null;
	}

	@Override
	public Item createItem(String sName, String sSourceName, String sAddress, DataType dataType, int nArrayLength, int nDefaultSize, String sAccessRights, ValueCustomizer customizer, String sKey) throws InstantiationException, ItemException 
	{
		return null;
	}

	@Override
	public Item createItem(String sName, String sSourceName, String sAddress, DataType dataType, int nArrayLength, int nDefaultSize, String sAccessRights, String sKey, String sValueFormat) throws InstantiationException, ItemException 
	{
		return null;
	}

	@Override
	public Item createItem(String sName, String sSourceName, String sAddress, DataType dataType, int nArrayLength, int nDefaultSize, String sAccessRights, String sKey, ValueCustomizer customizer, String sValueFormat) throws InstantiationException, ItemException 
	{
		return null;
	}

	@Override
	public Item createItem(ItemData desc) throws InstantiationException, ItemException
	{
		return null;
	}

	@Override
	public Item createItem(String sName) throws InstantiationException, ItemException
	{
		return null;
	}

	@Override
	public Item getItem(String sName)
	{
		// Item lookups by name or key find nothing here, even if the group still holds items.
		return null;
	}

	@Override
	public Item getItemByKey(String key)
	{
		return null;
	}

	/**
	 * Removal by name goes straight to the group's internal removal, bypassing the usual state
	 * checks.
	 */
	@Override
	public void removeItem(String sName) throws IsConnectedException
	{
		//The user really wants to remove the item!
		group.removeItemInternal(sName);
	}

	@Override
	public void removeItemByKey(String key) throws IsConnectedException
	{
		//The user really wants to remove the item!
		group.removeItemByKeyInternal(key);
	}

	/**
	 * Unlike removal by name or key, removal by Item object has no effect in this state.
	 */
	@Override
	public void removeItem(Item item) throws IsConnectedException
	{
		//NOP	
	}

	/**
	 * Clearing all items is passed to the group as well, so the error state can still be emptied.
	 */
	@Override
	public void removeAllItems() throws IsConnectedException
	{
		//The user really wants to remove all items!
		group.removeAllItemsInternal();	
	}

	@Override
	public Enumeration getItems()
	{
		return null;
	}

	@Override
	public Item[] getItemsArr()
	{
		return null;
	}

	@Override
	public void setActive(boolean active) throws IOException, CommunicationException
	{
		// Only activation is acted on; setActive(false) leaves the group unchanged.
		if(active)
		{
			//Make sure the datasource connection is available before reactivating the group.
			group.checkDataSourceConnection();
			
			// If the connection check throws, this call is not reached and the exception goes to
			// the caller.
			group.activate(); 
		}
	}

	@Override
	public boolean isActive()
	{
		// Always false in this state, whatever the group's own flags hold.
		return false;
	}

	/**
	 * A mode change still reaches the group through its internal setter.
	 */
	@Override
	public void setMode(String mode) throws InvalidModeException, IsConnectedException
	{
		//The user really wants to set the mode (even though group is in state error)!
		
		group.setModeInternal(mode);
	}

	@Override
	public String getModeName() 
	{
		return null;
	}

	@Override
	public String getName()
	{
		return null;
	}

	@Override
	public void setName(String sName) 
	{
		//NOP
	}

	@Override
	public GroupState getState()
	{
		return null;
	}

	@Override
	public void addGroupListener(GroupListener listener)
	{
		//NOP
	}

	@Override
	public void removeGroupListener(GroupListener listener)
	{
		//NOP
	}

	@Override
	public void addGroupListener(GroupListenerChangedItems listener)
	{
		//NOP
	}

	@Override
	public void removeGroupListener(GroupListenerChangedItems listener)
	{
		//NOP
	}

	@Override
	public void removeAllGroupListeners()
	{
		//NOP
	}

	@Override
	public String paramString()
	{
		return null;
	}

	@Override
	public void addProperty(String key, String value)
	{
		// Property calls pass straight to the group, unlike most other calls in this state.
		group.addProperty(key, value);
	}

	@Override
	public void removeProperty(String key)
	{
		group.removeProperty(key);
	}

	@Override
	public String getProperty(String key)
	{
		return group.getProperty(key);
	}

	@Override
	public Enumeration getPropertyNames()
	{
		return group.getPropertyNames();
	}

	@Override
	public Vector readItems() throws CommunicationException
	{
		// For a group named G1 the message reads: Group: G1 is in state 'ERROR'!
		String msg = "Group: " + group.getName() + " is in state 'ERROR'!";
		throw new CommunicationException(msg);
	}

	@Override
	public void asyncReadItems(final AsyncGroupListener aseListener) throws CommunicationException
	{
		// The failure is raised at once on the calling thread, so the listener gets no callback.
		String msg = "Group: " + group.getName() + " is in state 'ERROR'!";
		throw new CommunicationException(msg);
	}

	@Override
	public Vector writeItems() throws CommunicationException
	{
		String msg = "Group: " + group.getName() + " is in state 'ERROR'!";
		// A synchronous write fails the same way as a read.
		throw new CommunicationException(msg);
	}

	/**
	 * Unlike asyncReadItems, an asynchronous write is dropped without an exception, and the
	 * listener is not called.
	 */
	@Override
	public void asyncWriteItems(final AsyncGroupListener aseListener) throws CommunicationException
	{
		//NOP
	}

	@Override
	public void appendXMLConfig(StringBuffer strBuf, int iTab)
	{
		//NOP
	}

	@Override
	public void appendXMLState(StringBuffer strBuf, int iTab)
	{
		//NOP
	}

	@Override
	public void setParameter(String sParam, String sValue)	throws InvalidParamException, InvalidParamValueException
	{
		//NOP
	}

	@Override
	public String getParameter(String sParam) throws InvalidParamException
	{
		return null;
	}

	@Override
	public Enumeration getSupportedParameters()
	{
		return null;
	}

	//______ INTERNAL FUNCTIONS ___________________________________________
	
	@Override
	public Mode getMode() 
	{
		// getMode and getModeName both report nothing while the group is in error.
		return null;
	}

	@Override
	public void resetQuality()
	{
		//NOP
	}

	@Override
	public void setState(GroupState state) 
	{
		//NOP
	}

	@Override
	public void setStateChanged(boolean changed) 
	{
		//NOP
	}

	@Override
	public boolean hasStateChanged() 
	{
		// Always false, like hasGroupUpdated, so this state never reports a pending change or
		// update.
		return false;
	}

	@Override
	public void setGroupUpdated(boolean changed) 
	{
		//NOP
	}

	@Override
	public boolean hasGroupUpdated() 
	{
		return false;
	}

	@Override
	public void fireEvents() 
	{
		//NOP
	}

	@Override
	public void dispose()
	{
		//NOP
	}
}
