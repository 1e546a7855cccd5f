package at.dravovio.vis.dacc;

import at.dravovio.sys.log.Category;
import at.dravovio.util.ParamChecker;
import at.dravovio.util.xml.XMLHelper;
import at.dravovio.util.xml.XMLConfigPersistable;
import at.dravovio.vis.dacc.rec.IDataRecorder;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Base for data sources: owns the groups, data recorders, listener lists and string properties of
 * one source in one project.
 */
public abstract class GenericDataSource implements DataSource, DataSourceInternal, XMLConfigPersistable {
	protected String name;
	protected boolean activated;
	protected String address;
	protected String protocol;
	private IDataSourceState state;
	private Vector groups = new Vector();
	private Vector dataRecorders = new Vector();
	private Project project = null;     
	private ItemPool itempool;
	private static Category logger;
	static {
		logger = Category.getInstance((GenericDataSource.loggerClass == null ? GenericDataSource.loggerClass = classForName("at.dravovio.vis.dacc.GenericDataSource") : GenericDataSource.loggerClass)); 
	}
	protected Hashtable properties = new Hashtable();
	private boolean stateChanged = false;
	private Vector dataSourceListeners = new Vector();
	private Vector dataSourcePreDisconnectListeners = new Vector();
	
	/**
	 * Project and name are checked before any field is set, so a rejected name leaves no object
	 * behind. The state stays null until setState is first called.
	 */
	public GenericDataSource(Project project, String name, String address, String protocol) throws InstantiationException {
		if (project==null) {
			String message= "GenericDataSource.GenericDataSource: Project 'null' is not valid!";
			logger.warn(message);
			throw new InstantiationException(message);
		}
		project.checkDataSourceName(name);
		activated = true;
		this.project = project;
		this.name = name;
		this.address = address;
		this.protocol = protocol;
		itempool = new ItemPool();
	}
	
	public Project getProject() {
		return project;
	}

	public ItemPool getItemPool() {
		return itempool;
	}

	//--------------------------------------------------------------
	// Group functions
	
	/**
	 * Creates a new group of generic type in the given datasource.
	 * @param name the name of the new group
	 * @return the new group
	 * @throws InstantiationException Name allready exists in datasource.
	 */
	public final Group createGroup(String name, String description) throws InstantiationException{
		Group newgroup = null;
		newgroup = new GenericGroup(this, name, description);
		groups.addElement(newgroup);
		if (logger.isInfoEnabled()) {
			String message= "GenericDataSource.createGroup: Group '"+name+"' added to datasource '"+getName()+"' ("+getAddress()+").";
			logger.info(message);
		}
		return (Group)newgroup;
	}
	
	/**
	 * Creates a new group of given classname in the given datasource.
	 * @param classname the classname of the new group
	 * @param name the name of the new group
	 * @return the new group
	 * @throws InstantiationException Class not found, illegal access, instantiation, invocation!
	 */
	public final Group createGroup(String classname, String name, String description) throws InstantiationException {
		if (ParamChecker.isNull(classname)) {
			String message= "GenericDataSource.createGroup: className 'null' is not valid!";
			logger.error(message);
			throw new InstantiationException(message);
		}
		GenericGroup newgroup = null;
		try {
			Class newclass = Class.forName(classname);
			// Takes the first public constructor; getConstructors() has no defined order, so the
			// class should declare exactly one, taking (data source, name, description). A class
			// with no public constructor or of the wrong type ends up as InstantiationException.
			Constructor con = newclass.getConstructors()[0];
			newgroup = (GenericGroup) con.newInstance(this, name, description);
			// The group is listed only after construction succeeded.
			groups.addElement(newgroup);
			// tell logger
			if (logger.isInfoEnabled()) {
				String message= "GenericDataSource.createGroup: Group '"+name+"' added to datasource '"+getName()+"' ("+getAddress()+").";
				logger.info(message);
			}
		}
		catch(Exception e) {
			String message= "GenericDataSource.createGroup: Group '" + name + "' can't be created: "+e+"!";
			logger.error(message);
			throw new InstantiationException(message);
		}
		return (Group) newgroup;
	}
	
	/**
	 * Returns the group with the given name in the given datasource.
	 * If the group does not exist, null is returned.
	 * @param name the group to get in the given datasource
	 * @return the group or null
	 */
	public final Group getGroup(String name) {
		for (int i=0; i<groups.size(); i++) {
			// Returns the first group whose name equals the argument; a null name never matches.
			if (((Group)groups.elementAt(i)).getName().equals(name)) {
				return (Group)groups.elementAt(i);
			}
		}
		return null;
	}	
	
	/**
	 * Returns an enumeration of the groups in the given datasource.
	 * @return Enumeration of groups in datasource
	 */
	public final Enumeration getGroups() {
		return groups.elements();
	}
	
	/**
	 * Returns an array of the groups in the given datasource.
	 * @return Array of groups in datasource
	 */
	public final Group[] getGroupsArr() {
		Group[] ret = new Group[groups.size()];
		Enumeration e = getGroups();
		int c = 0;
		while (e.hasMoreElements()) {
			ret[c++] = (Group)e.nextElement();
		}
		return ret;
	}
	
	/**
	 * Removes the group with given name.
	 * @param name name of the group to remove
	 */
	public final void removeGroup(String name) throws IsConnectedException {
		removeGroup((GenericGroup)getGroup(name));
	}
	
	/**
	 * Removes the group
	 * @param group Group to remove
	 */
	public final void removeGroup(Group group) throws IsConnectedException {
		try {
			if (group==null) return;
			// Active groups are not removed.
			if (group.isActive()) {
				String message= "GenericDataSource.removeGroup: Group '"+group.getName()+"' is active!";
				logger.warn(message);
				throw new IsConnectedException(message);
			}
			// Listeners and items are detached before the group leaves the list.
			group.removeAllGroupListeners();
			group.removeAllItems();
			groups.removeElement(group);
		}
		catch(IsConnectedException e) {
			throw e;
		}
		catch(Exception e) {
			String message= "GenericDataSource.removeGroup: Group '"+group.getName()+"' can't be removed!";
			logger.warn(message);
		}
	}
	
	/**
	 * Removes all groups from item.
	 * @throws IsConnectedException Datasource is connected!
	 */
	public final void removeAllGroups() throws IsConnectedException {
		// if datasource is connected, throw Exception
		if (isConnected()) {
			String message= "GenericDataSource.removeAllGroups: Datasource '"+getName()+"' ("+getAddress()+") is connected!";
			throw new IsConnectedException(message);
		}
		// iterate over a copy, removeGroup modifies the vector
		Enumeration enumeration = ((Vector)groups.clone()).elements();
		while (enumeration.hasMoreElements()) {
			try {
				removeGroup((Group)enumeration.nextElement());
			}
			catch(Exception e) {
				logger.error("GenericDataSource.removeAllGroups: Could not remove group!");
			}
		}
		// Groups whose removal failed are dropped too, so the list is always empty afterwards.
		groups.clear();
	}
	
	//--------------------------------------------------------------
	// DataRecorder functions
	
	/**
	 * Creates a new datarecorder of given classname in the given datasource.
	 * @param classname the classname of the new datarecorder
	 * @param name the name of the new datarecorder
	 * @throws InstantiationException Class not valid, class not found, illegal access, instantiation, invocation!
	 */
	public final IDataRecorder createDataRecorder(String classname, String name) throws InstantiationException {
		if (ParamChecker.isNull(classname)) {
			String message= "GenericDataSource.createDataRecorder: className 'null' is not valid!";
			logger.error(message);
			throw new InstantiationException(message);
		}
		try {
			// The name is checked before any reflection, and NameInUseException is turned into
			// InstantiationException with the same message.
			checkDataRecorderName(name);
		}
		catch (NameInUseException e) {
			throw new InstantiationException(e.getMessage());
		}
		IDataRecorder newrecorder = null;
		try {
			Class newclass = Class.forName(classname);
			// Same rule as for groups: one public constructor, taking (data source, name).
			Constructor con = newclass.getConstructors()[0];
			newrecorder = (IDataRecorder) con.newInstance(this, name);
			dataRecorders.addElement(newrecorder);
		}
		catch(Exception e) {
			String message= "GenericDataSource.createDataRecorder: Can't create instance '"+classname+"' ("+name+") : "+e;
			logger.error(message);
			throw new InstantiationException(message);
		}
		return (IDataRecorder) newrecorder;
	}
	
	/**
	 * Returns the datarecorder with the given name in the given datasource.
	 * If the datarecorder does not exist, null is returned.
	 * @param name the datarecorder to get in the given datasource
	 * @return the datarecorder or null
	 */
	public final IDataRecorder getDataRecorder(String name) {
		// Any exception during lookup is logged and treated as not found.
		try {
			for (int i=0; i<dataRecorders.size(); i++) {
				if (((IDataRecorder)dataRecorders.elementAt(i)).getName().equals(name))	{
					return (IDataRecorder)dataRecorders.elementAt(i);
				}
			}
		}
		catch(Exception e) {
			String message= "GenericDataSource.getDataRecorder: Error: "+e+" in getting DataRecorder '"+name+"' with datasource '"+getName()+"' ("+getAddress()+")!";
			logger.warn(message);
		}
		return null;
	}	
	
	/**
	 * Returns an enumeration of the recorders in the given datasource.
	 * @return Enumeration of datarecorders in datasource
	 */
	public final Enumeration getDataRecorders() {
		return dataRecorders.elements();
	}
	
	/**
	 * Returns an Array of the recorders in the given datasource.
	 * @return Array of datarecorders in datasource
	 */
	public final IDataRecorder[] getDataRecordersArr() {
		IDataRecorder[] ret = new IDataRecorder[dataRecorders.size()];
		Enumeration e = getDataRecorders();
		int c = 0;
		while (e.hasMoreElements()) {
			ret[c++] = (IDataRecorder)e.nextElement();
		}
		return ret;
	}
	
	/**
	 * Removes the datarecorder with the given name in the given datasource.
	 * @param name the datarecorder to remove
	 */
	public final void removeDataRecorder(String name) throws IsConnectedException {
		IDataRecorder recorder = getDataRecorder(name);
		// An unknown name is ignored without notice.
		if (recorder == null) {
			return;
		}
		if (recorder.isConnected()) {
			String message= "GenericDataSource.removeDataRecorder: DataRecorder '"+recorder.getName()+"' is active!";
			logger.warn(message);
			throw new IsConnectedException(message);
		}
		try {
			recorder.removeAllListeners();
			dataRecorders.removeElement(recorder);
		}
		catch(Exception e) {
			String message= "GenericDataSource.removeDataRecorder: DataRecorder '"+name+"' can't be removed!";
			logger.warn(message);
		}
	}
	
	/**
	 * Removes the datarecorder in the given datasource.
	 * @param recorder the datarecorder to remove
	 */
	public final void removeDataRecorder(IDataRecorder recorder) throws IsConnectedException {
		if (recorder == null) return;
		// Removal goes by name; names are unique per data source through checkDataRecorderName.
		removeDataRecorder(recorder.getName());
	}
	
	/**
	 * Removes all datarecorders.
	 * @throws IsConnectedException Datasource is connected!
	 */
	public final void removeAllDataRecorders() throws IsConnectedException {
		// if datasource is connected, throw Exception
		if (isConnected()) {
			String message= "GenericDataSource.removeAllDataRecorders: Datasource '"+getName()+"' ("+getAddress()+") is connected!";
			throw new IsConnectedException(message);
		}
		// iterate over a copy, removeDataRecorder modifies the vector
		Enumeration enumeration = ((Vector)dataRecorders.clone()).elements();
		while (enumeration.hasMoreElements()) {
			try {
				removeDataRecorder((IDataRecorder)enumeration.nextElement());
			}
			catch(Exception e) {
				logger.error("GenericDataSource.removeAllDataRecorders: Could not remove datarecorder!");
			}
		}
		// Recorders whose removal failed are dropped as well.
		dataRecorders.clear();
	}
	
	//----------------------------------------------------------------

	/** Return the current state of this datasource.
	 *  @return the current state as text 
	 */
	public final String getState() {
		// Throws NullPointerException while setState has not yet been called.
		return state.getDescription();
	}

	/** Returns the name of this datasource.
	 *  @return name of this datasource
	 */
	public final String getName() {
		return name;
	}

	/** Sets the new name of this datasource.</br>
	 *  If an other datasource in this project 
	 *  has this name, a InvalidNameException will 
	 *  be thrown.
	 *  @param newName the new name
	 *  @throws InvalidNameException return exception if another datasource exists with this name
	 */
	public final void setName(String newName) throws InvalidNameException {
		// A null or unchanged name is a no-op. The clash check against the project runs before
		// anything changes, and the field is updated before the project is told.
		if (newName==null) return;
		if (newName.equals(name)) return;
		if (project.getDataSource(newName)!=null) throw new InvalidNameException("DataSource "+newName+" allready exists!");
		String oldName = name;
		name = newName;
		project.renameDataSource(oldName, newName);
	}
	
	/** Returns the address of this datasource.
	 *  @return address of this datasource
	 */
	public final String getAddress() {
		return address;
	}

	/** Returns the protocol of this datasource.
	 *  @return protocol of this datasource
	 */
	public final String getProtocol() {
		return protocol;
	}

	/** Registers a new listener for changes in an DataSource.
	 * @param listener The new DataSourceListener to register.
	 */
	public final void addDataSourceListener(DataSourceListener listener) {
		// Duplicates are not checked; a listener added twice is notified twice.
		if (listener == null) return;
		dataSourceListeners.addElement(listener);
	}

	/** Removes a DataSourceListener
	 * @param listener The DataSourceListener to remove.
	 */
	public final void removeDataSourceListener(DataSourceListener listener) {
		if (listener == null) return;
		dataSourceListeners.removeElement(listener);
	}
	
	/** Removes all DataSourceListeners
	 */
	public final void removeAllDataSourceListeners() {
		dataSourceListeners.removeAllElements();
	}

	/** Registers a new listener for changes in an DataSource.
	 * @param listener The new DataSourcePreDisconnectListener to register.
	 */
	public final void addDataSourcePreDisconnectListener(IDataSourcePreDisconnectListener listener) {
		if (listener == null) return;
		dataSourcePreDisconnectListeners.addElement(listener);
	}

	/** Removes a DataSourcePreDisconnectListener
	 * @param listener The DataSourcePreDisconnectListener to remove.
	 */
	public final void removeDataSourcePreDisconnectListener(IDataSourcePreDisconnectListener listener) {
		if (listener == null) return;
		dataSourcePreDisconnectListeners.removeElement(listener);
	}
	
	/** Removes all DataSourcePreDisconnectListeners
	 */
	public final void removeAllDataSourcePreDisconnectListeners() {
		dataSourcePreDisconnectListeners.removeAllElements();
	}

	/**
	 * Disconnects this datasource and removes all listeners and groups.
	 */
	public void dispose() {		
		// Disconnect failures are swallowed so cleanup always goes on. Disconnecting first matters
		// because removeAllGroups refuses a connected source.
		try {
			if (isConnected()) {
				disconnect();
			}
		}
		catch(Exception e) {}
		// remove all listeners
		removeAllDataSourceListeners();
		removeAllDataSourcePreDisconnectListeners();
		// remove all groups and remove them from their listeners
		try {
			removeAllGroups();
		}
		catch(Exception e) {}
	} 
	
	public String paramString() {
		return "name="+name+", address="+address+", protocol="+protocol+", state="+state.getDescription();
	}
	
	public void addProperty(String key, String value) {
		properties.put(key, value);
	}

	public void removeProperty(String key) {
		properties.remove(key);
	}

	public String getProperty(String key) {
		return (String)properties.get(key);
	}

	public Enumeration getPropertyNames() {
		return properties.keys();
	}

	//-------------------------------------------------------
	// internal methods
	//-------------------------------------------------------
	
	/** Set the new state of this datasource and informs all Listeners about changes.
	 *  The state will be set only if the state is changed.
	 *  @param newState the new state
	 */
	public final void setState(IDataSourceState newState) {
		// newState must not be null. States are compared with equals, and an equal state fires
		// nothing.
		if (!newState.equals(state)) {
			setStateChanged(true);
			state = newState;
			fireEvents();
		}
	}

	/** Returns the actual state of this datasource.
	 *  @return the actual state
	 */
	public final IDataSourceState getActualState() {
		return state;
	}
	
	/** Marks the datasource state as changed or unchanged.
	 * @param value new state: true = changed, false = not changed
	 */
	public final void setStateChanged(boolean value) {
		stateChanged = value;
	}

	public final boolean hasStateChanged() {
		return stateChanged;
	}

	public final void fireEvents() {
		if (stateChanged) {
			// The flag is cleared before the thread starts, so another fireEvents without a new
			// change does nothing.
			stateChanged = false;
			// Each change starts its own thread. Listeners run asynchronously, and notifications
			// of consecutive changes may overlap or arrive out of order. A copy of the listener
			// vector is passed.
			new DataSourceListenerNotifier(this, (Vector)dataSourceListeners.clone()).start();
		}
	}

	private final class DataSourceListenerNotifier implements Runnable {
		private DataSource datasource = null;
		private Vector listeners = null;
	
		public DataSourceListenerNotifier(DataSource datasource, Vector listeners) {
			this.datasource = datasource;
			this.listeners = listeners;
		}
	
		void start() {
			new Thread(this, "DataSourceListenerNotifier").start();
		}
	
		public void run() {
			Enumeration enumeration = listeners.elements();
			DataSourceListener listener = null;
			while (enumeration.hasMoreElements()) {
				listener = (DataSourceListener)enumeration.nextElement();
				try {
					// A failing listener is logged and does not stop the others.
					listener.dataSourceStateChanged(datasource);
				}
				catch (Exception e) {
					logger.error("GenericDataSource.DataSourceListenerNotifier.run: Could not inform listeners about datasource state changed!");
				}
			}
		}
	}

	/**
	 * Runs synchronously on the caller's thread, unlike the state notifications; exceptions are
	 * logged and the next listener is still called.
	 */
	public final void invokePreDisconnectListeners() {
		Enumeration enumeration = dataSourcePreDisconnectListeners.elements();
		IDataSourcePreDisconnectListener listener = null;
		String message;
		while (enumeration.hasMoreElements()) {
			listener = (IDataSourcePreDisconnectListener)enumeration.nextElement();
			try {
				listener.disconnectInvoked(this);
			}
			catch(Exception e) {
				message = "GenericDataSource.invokePreDisconnectListeners: Exception '"+e.getMessage()+"' occured invoking listener!";
				logger.warn(message);
			}
		}
	}

	/**
	 * This method checks if the given String is a valid name
	 * for a Group to create in the given data source.
	 */
	void checkGroupName(String groupname) throws InstantiationException {
		// Rejects null, empty and duplicate group names, in that order, and logs the reason before
		// throwing.
		boolean error = false;
		String message = "GenericDataSource.checkGroupName: ";
		if (groupname==null) {
			error = true;
			message = message+"Name 'null' is not valid!";
		}
		else if ("".equals(groupname)) {
			error = true;
			message = message+"Name '' is not valid!";
		}
		else if ((getGroup(groupname))!=null) {
			error = true;
			message = message+"Group '"+groupname+"' exists already in datasource '"+getName()+"' ("+getAddress()+")!";
		}
		if (error) {
			logger.warn(message);
			throw new InstantiationException(message);
		}
	}

	public void checkDataRecorderName(String recordername) throws NameInUseException {
		boolean error = false;
		String message = "GenericDataSource.checkDataRecorderName: ";
		if (recordername==null) {
			error = true;
			message = message+"Name 'null' is not valid!";
		}
		else if ("".equals(recordername)) {
			error = true;
			message = message+"Name '' is not valid!";
		}
		else {
			// The loop does not stop at a match, but since names are unique the message gets at
			// most one addition.
			for (int i=0; i<dataRecorders.size(); i++) {
				if (((IDataRecorder)dataRecorders.elementAt(i)).getName().equals(recordername))	{
					error = true;
					message = message+"DataRecorder '"+recordername+"' exists already in datasource '"+getName()+"' ("+getAddress()+")!";
				}
			}
		}
		if (error) {
			logger.warn(message);
			throw new NameInUseException(message);
		}
	}
	
	/**
	 * Returns true if this datasource is activated; otherwise
	 * false. Activated datasources will be connected on 
	 * project connect.	
	 * @return True for activated datasource.
	 */
	public boolean isActivated() {
		return activated;
	}
	
	/**
	 * Set the activated parameter of this datasource.
	 * @param b true = activated, false = deactivated
	 */
	public void setActivated(boolean b) {
		activated = b;
	}
	
	private void appendXMLStart(StringBuffer sb, int indent, Hashtable parameters, boolean config) {
		XMLHelper.appendTabs(sb, indent);
		sb.append("<datasource type=\"").append(getClass().getName()).append("\" name=\"").append(XMLHelper.escapeAttribute(name));
		if (config) {
			sb.append("\" activated=\"").append(activated);
		}
		sb.append("\" address=\"").append(address).append("\" protocol=\"").append(protocol).append("\">\n");
		if (config) {
			XMLHelper.appendProperties(sb, properties, indent + 1);
		}
		for (Enumeration e = parameters.keys(); e.hasMoreElements();) {
			Object key = e.nextElement();
			XMLHelper.appendTabs(sb, indent + 1);
			sb.append("<parameter name=\"").append(key).append("\" value=\"").append(parameters.get(key)).append("\" />\n");
		}
	}

	/**
	 * Writes the datasource element that SaxLoader reads: properties, parameters, item pool,
	 * groups and data recorders.
	 */
	protected final void appendXMLConfig(StringBuffer sb, int indent, Hashtable parameters) {
		appendXMLStart(sb, indent, parameters, true);
		itempool.appendXMLConfig(sb, indent + 1);
		XMLHelper.appendXMLConfig(sb, getGroups(), indent + 1);
		XMLHelper.appendXMLConfig(sb, getDataRecorders(), indent + 1);
		XMLHelper.appendTabs(sb, indent);
		sb.append("</datasource>\n");
	}

	/**
	 * Writes the state of the data source with the given groups.
	 */
	protected final void appendXMLState(StringBuffer sb, int indent, Hashtable parameters, Enumeration groupsToWrite) {
		appendXMLStart(sb, indent, parameters, false);
		XMLHelper.appendXMLState(sb, groupsToWrite, indent + 1);
		XMLHelper.appendTabs(sb, indent);
		sb.append("</datasource>\n");
	}

	/**
	 * @return the group called groupName, alone
	 * @throws InvalidParamException when the data source has no such group
	 */
	protected final Enumeration getGroupAlone(String groupName) throws InvalidParamException {
		Group group = getGroup(groupName);
		if (group == null) {
			throw new InvalidParamException("GenericDataSource.appendXMLState: Group '" + groupName + "' does not exist!");
		}
		return new Vector(java.util.Collections.singleton(group)).elements();
	}

	public abstract void appendXMLState(String modeName, StringBuffer sb, int indent) throws InvalidParamException;
	public abstract boolean isValidMode(String mode);
	public abstract Enumeration getModes();
	public abstract boolean isValidProtocol(String protocol);
	public abstract Enumeration getProtocols();
	public abstract void setProtocol(String protocol) throws InvalidProtocolException;
	public abstract void setAddress(String address) throws InvalidAddressException;
	public abstract boolean isValidDataRecorder(String recorderClassName);
	public abstract Enumeration getSupportedDataRecorders();
	public abstract boolean isConnected();
	public abstract void disconnect() throws IOException, CommunicationException;
	public abstract void connect() throws InvalidProtocolException, InvalidAddressException, IOException, CommunicationException, AuthenticationException;
	public abstract void appendXMLConfig(StringBuffer sb, int indent);
	public abstract void appendXMLState(StringBuffer sb, int indent);
	public abstract Enumeration getSupportedParameters();
	public abstract String getParameter(String name) throws InvalidParamException;
	public abstract void setParameter(String name, String value) throws InvalidParamException, InvalidParamValueException;
	public abstract Mode createMode(String name, GenericGroup gg) throws InvalidModeException;

	static Class loggerClass;
	
	/**
	 * Wraps the checked ClassNotFoundException in an Error so the static initialiser can call it
	 * without a try block.
	 */
	static Class classForName(String name) {
		Class result;
		try {
			result = Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
		return result;
	}
	
}
