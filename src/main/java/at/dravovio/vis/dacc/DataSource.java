package at.dravovio.vis.dacc;

import at.dravovio.util.Configurable;
import at.dravovio.util.IPropertyCapable;
import at.dravovio.util.xml.XMLConfigPersistable;
import at.dravovio.util.xml.XMLStatePersistable;
import at.dravovio.vis.dacc.rec.IDataRecorder;

import java.io.IOException;
import java.util.Enumeration;

/**
 * This interface represents a <code>DataSource</code> (e.g. OPC-Server or
 * ProxyVision.M1-Server). A <code>DataSource</code> is the main access
 * object for communication to these servers.<br>
 * It holds the groups and items used for communication and gives access
 * to them through its item pool.
 */
public interface DataSource extends Configurable, XMLConfigPersistable, XMLStatePersistable, IPropertyCapable {
	
	/**
	 * DynamicFactorValidator reaches a source through the project's getDataSource by name, so a
	 * source's name must be unique within its project.
	 */
	public Project getProject();
	/**
	 * Returns the item pool which contains all items in a non-tree structure.
	 * If direct access to the items of the source is required, the item pool
	 * can be used.
	 * 
	 * @return the item pool for this source
	 */
	public abstract ItemPool getItemPool();

	/**
	 * Connects to data source. The data source instantiates itself as client
	 * and tries to connect to the corresponding server.
	 * 
	 * @throws InvalidProtocolException
	 * @throws InvalidAddressException
	 * @throws IOException
	 * @throws CommunicationException
	 * @throws AuthenticationException
	 */
	public abstract void connect() throws InvalidProtocolException, InvalidAddressException, IOException, CommunicationException, AuthenticationException;

	/**
	 * Disconnects the source from the server. If already disconnected, the
	 * method has no effect.
	 * 
	 * @throws IOException
	 * @throws CommunicationException
	 */
	public abstract void disconnect() throws IOException, CommunicationException;

	/**
	 * Checks if this source is connected to a server.
	 * 
	 * @return boolean true if connected
	 */
	public abstract boolean isConnected();

	/**
	 * Creates a new group to this source.
	 * 
	 * @param groupName group name
	 * @param mode class name of the group's mode (one of getModes())
	 * @return newly added group
	 * @throws InstantiationException if the creation of the group failed
	 */
	public abstract Group createGroup(String groupName, String mode)
			throws InstantiationException;

	/**
	 * This method creates a new group of the given group class.
	 * 
	 * @param className class name of the group
	 * @param groupName group name
	 * @param mode class name of the group's mode (one of getModes())
	 * @throws InstantiationException if the creation of the group failed
	 */
	public abstract Group createGroup(String className, String groupName,
			String mode) throws InstantiationException;

	/**
	 * Removes the group with the given name.
	 * 
	 * @param groupName group name
	 * 
	 * @exception IsConnectedException
	 */
	public abstract void removeGroup(String groupName)
			throws IsConnectedException;

	/**
	 * Removes the given group.
	 * 
	 * @param group group
	 * 
	 * @exception IsConnectedException
	 */
	public abstract void removeGroup(Group group)
			throws IsConnectedException;

	/**
	 * Returns the group with the given name.
	 * 
	 * @param groupName group name
	 * @return group
	 */
	public abstract Group getGroup(String groupName);

	/**
	 * Returns the groups of this source.
	 * 
	 * @return group enumeration
	 */
	public abstract Enumeration getGroups();

	/**
	 * This method returns the groups as an array of groups.
	 * 
	 * @return groups array
	 */
	public abstract Group[] getGroupsArr();

	/**
	 * Removes all groups.
	 * 
	 * @throws IsConnectedException
	 */
	public abstract void removeAllGroups()
			throws IsConnectedException;

	/**
	 * This method creates and returns a data recorder to this source.
	 * 
	 * @param className class name of recorder
	 * @param name name of recorder
	 * 
	 * @return data recorder
	 * 
	 * @exception InstantiationException thrown if data recorder cannot be
	 * 			  instantiated.
	 */
	public abstract IDataRecorder createDataRecorder(String className, String name)
			throws InstantiationException;

	/**
	 * This method returns the data recorder with the given name, else null.
	 * 
	 * @param name name of recorder
	 * @return recorder
	 */
	public abstract IDataRecorder getDataRecorder(String name);

	/**
	 * This method returns an Enumeration of data recorders which are contained
	 * in the data source.
	 * 
	 * @return Enumeration of data recorders
	 */
	public abstract Enumeration getDataRecorders();

	/**
	 * This method returns the data recorders as an array of
	 * data recorders.
	 * 
	 * @return data recorders array
	 */
	public abstract IDataRecorder[] getDataRecordersArr();
	
	/**
	 * This method removes data recorder with given name from source.
	 * 
	 * @param dataRecorder name of recorder
	 * 
	 * @exception IsConnectedException
	 */
	public abstract void removeDataRecorder(String dataRecorder)
			throws IsConnectedException;

	/**
	 * This method removes given data recorder from source.
	 * 
	 * @param dataRecorder data recorder
	 * 
	 * @exception IsConnectedException
	 */
	public abstract void removeDataRecorder(IDataRecorder dataRecorder)
			throws IsConnectedException;

	/**
	 * This method removes all data recorders from source.
	 * 
	 * @exception IsConnectedException
	 */
	public abstract void removeAllDataRecorders()
			throws IsConnectedException;

	/**
	 * This method returns an Enumeration of supported data recorders.
	 * 
	 * @return Enumeration of supported data recorders
	 */
	public abstract Enumeration getSupportedDataRecorders();

	/**
	 * This method checks if the given recorder type is supported by
	 * this data source.
	 * 
	 * @param type type of recorder
	 * @return true if recorder type is supported
	 */
	public abstract boolean isValidDataRecorder(String type);

	/**
	 * Gets the name.
	 * 
	 * @return name.
	 */
	public abstract String getName();

	/**
	 * Gets the address.
	 * 
	 * @return address.
	 */
	public abstract String getAddress();

	/**
	 * Sets the name for this data source.
	 * 
	 * @param name
	 * @throws InvalidNameException
	 */
	public abstract void setName(String name) throws InvalidNameException;

	/**
	 * Sets the address for this data source.
	 * 
	 * @param address
	 * @throws InvalidAddressException thrown if the address to set is not a valid address.
	 */
	public abstract void setAddress(String address)
			throws InvalidAddressException;

	/**
	 * Returns the internally used protocol of this data source.
	 * 
	 * @return used protocol
	 */
	public abstract String getProtocol();

	/**
	 * Sets the protocol of this data source.
	 * 
	 * @param protocol
	 * @throws InvalidProtocolException
	 */
	public abstract void setProtocol(String protocol)
			throws InvalidProtocolException;

	/**
	 * Returns all supported protocols of this data source.
	 * 
	 * @return Enumeration of supported protocols
	 */
	public abstract Enumeration getProtocols();

	/**
	 * Checks if the given protocol is valid for this data source.
	 * 
	 * @param protocol
	 * @return true if it is a valid protocol
	 */
	public abstract boolean isValidProtocol(String protocol);

	/**
	 * Returns all modes that can be given to groups.
	 * 
	 * @return Enumeration object
	 */
	public abstract Enumeration getModes();

	/**
	 * Checks if the given mode is accepted by this data source.
	 * 
	 * @param mode to check
	 * @return true if mode is accepted
	 */
	public abstract boolean isValidMode(String mode);

	/**
	 * Returns the internal state of this data source.
	 * 
	 * @return current state of data source
	 */
	public abstract String getState();

	/**
	 * Returns true if data source is marked as activated.
	 * 
	 * @return true if data source is activated
	 */
	public abstract boolean isActivated();

	/**
	 * Sets activation-state of data source.
	 * 
	 * @param activated
	 */
	public abstract void setActivated(boolean activated);

	/**
	 * Registered listeners receive dataSourceStateChanged with this source when its state changes,
	 * for example on connect or disconnect.
	 */
	public abstract void addDataSourceListener(DataSourceListener rtfl);

	/**
	 * Removes a single listener previously added with addDataSourceListener.
	 */
	public abstract void removeDataSourceListener(DataSourceListener rtfl);

	/**
	 * Clears every state listener; pre-disconnect listeners are a separate list with their own
	 * removal methods.
	 */
	public abstract void removeAllDataSourceListeners();

	/**
	 * Adds a listener that is called before a source is disconnecting.
	 * 
	 * @param listener that is called before disconnect
	 */
	public abstract void addDataSourcePreDisconnectListener(IDataSourcePreDisconnectListener listener);

	/**
	 * Removes a listener that is called before a source is disconnecting.
	 * 
	 * @param listener that is called before disconnect
	 */
	public abstract void removeDataSourcePreDisconnectListener(IDataSourcePreDisconnectListener listener);

	/**
	 * Removes all listeners that are called before a source is disconnecting.
	 * 
	 */
	public abstract void removeAllDataSourcePreDisconnectListeners();

	/**
	 * The interface does not say whether a source can be used again after dispose.
	 */
	public abstract void dispose();

	public abstract String paramString();
	
	/**
	 * appends the state persistable object into sb
	 * state means all dynamic process information (e.g. 
	 * no formula of a valueCustomizer)
	 * @param prestring
	 * @param sb
	 * @param tn
	 */
	public abstract void appendXMLState(String prestring, StringBuffer sb, int tn) throws InvalidParamException;
}	// DataSource
