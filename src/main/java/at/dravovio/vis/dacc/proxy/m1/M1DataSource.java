/*
 * Connects to one M1 controller and gives access to its variable handler, event handler and
 * software modules. Only buildConnection and closeTarget change target and vhdModule, and the
 * controller-bound calls reach the target through getTarget, which throws NotConnectedException
 * while none is open. Static helpers map item data types, sizes and access strings to SVI values.
 * Fixed lists name the accepted modes, protocols and recorders, and the parameters live in an
 * M1DataSourceParameters table.
 */
package at.dravovio.vis.dacc.proxy.m1;

import at.dravovio.sys.common.module.EhdModule;
import at.dravovio.sys.common.module.SwModule;
import at.dravovio.sys.common.module.VhdModule;
import at.dravovio.sys.common.net.RpcProcNotAvailableException;
import at.dravovio.sys.common.svi.SviVariable;
import at.dravovio.sys.common.svi.SviVariableFactory;
import at.dravovio.sys.common.util.M1Exception;
import at.dravovio.sys.common.util.M1Target;
import at.dravovio.sys.log.Category;
import at.dravovio.vis.dacc.AuthenticationException;
import at.dravovio.vis.dacc.CommunicationException;
import at.dravovio.vis.dacc.GenericDataSource;
import at.dravovio.vis.dacc.GenericGroup;
import at.dravovio.vis.dacc.Group;
import at.dravovio.vis.dacc.InvalidAddressException;
import at.dravovio.vis.dacc.InvalidModeException;
import at.dravovio.vis.dacc.InvalidParamException;
import at.dravovio.vis.dacc.InvalidParamValueException;
import at.dravovio.vis.dacc.InvalidProtocolException;
import at.dravovio.vis.dacc.Item;
import at.dravovio.vis.dacc.Mode;
import at.dravovio.vis.dacc.NotConnectedException;
import at.dravovio.vis.dacc.Project;
import at.dravovio.vis.dacc.value.DataType;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Data source of an M1 controller. Connecting and disconnecting go through its state objects,
 * which call buildConnection, rebuildConnection and closeConnection.
 */
public class M1DataSource extends GenericDataSource {

	private static Category logger = Category.getInstance(M1DataSource.class);

	/**
	 * Mode class names that createMode accepts, listed by getModes and checked by isValidMode.
	 */
	private static final Vector MODES = new Vector(Arrays.asList(
			VhdPollingChangesMode.class.getName(), VhdPollingAllMode.class.getName()));
	private static final Vector PROTOCOLS = new Vector(Arrays.asList("TCP"));
	/**
	 * Recorder class names, given as strings; nothing here loads them.
	 */
	private static final Vector RECORDERS = new Vector(Arrays.asList(
			"at.dravovio.vis.dacc.proxy.m1.rec.logger.LoggerDataRecorder",
			"at.dravovio.vis.dacc.proxy.m1.rec.qtr.Qtr", "at.dravovio.vis.dacc.proxy.m1.rec.scope.Scope"));

	private final M1DataSourceParameters parameters = new M1DataSourceParameters();
	/**
	 * Each data source has its own state objects, which are passed to the inherited setState.
	 */
	private final DisconnectedState disconnectedState = new DisconnectedState(this);
	private final ConnectedState connectedState = new ConnectedState(this);
	private final ErrorState errorState = new ErrorState(this);
	private final AuthenticationErrorState authenticationErrorState = new AuthenticationErrorState(this);
	private final ReconnectedState reconnectedState = new ReconnectedState(this);

	/**
	 * Both are null until buildConnection succeeds, and null again after closeTarget.
	 */
	private M1Target target;
	private VhdModule vhdModule;

	public M1DataSource(Project project, String name, String address, String protocol)
			throws InstantiationException {
		super(project, name, address, protocol);
		// Starts disconnected; no controller is opened here.
		setState(disconnectedState);
	}

	// ---------------------------------------------------------------- connection

	public void connect() throws InvalidProtocolException, InvalidAddressException, IOException,
			CommunicationException, AuthenticationException {
		getActualState().connect();
	}

	public void disconnect() throws IOException, CommunicationException {
		// Pre-disconnect listeners run before the state object handles the disconnect.
		invokePreDisconnectListeners();
		getActualState().disconnect();
	}

	public boolean isConnected() {
		// Only the connected and reconnected states count; the error states do not.
		return getActualState() == connectedState || getActualState() == reconnectedState;
	}

	/**
	 * Opens the controller at the address and logs in when AUTHENTICATIONMETHOD asks for it. Ends
	 * in the connected, authentication error or error state.
	 */
	void buildConnection() throws IOException, AuthenticationException {
		try {
			M1Target newTarget = new M1Target(address);
			Hashtable p = parameters.getParameters();
			// Any value other than "no", in any case, logs in; so does a missing entry, since
			// equalsIgnoreCase(null) is false.
			if (!"no".equalsIgnoreCase((String) p.get("AUTHENTICATIONMETHOD"))) {
				// loggedIn lets the finally block close the new target when login throws, so a
				// failed login leaves nothing open; the exception still propagates.
				boolean loggedIn = false;
				try {
					newTarget.login((String) p.get("USERNAME"), (String) p.get("PASSWORD"));
					loggedIn = true;
				} finally {
					if (!loggedIn) {
						newTarget.close();
					}
				}
			}
			// target is assigned only after login, so a failure leaves the field as it was.
			target = newTarget;
			vhdModule = target.createVhdModule();
			setState(connectedState);
		} catch (at.dravovio.sys.common.net.AuthenticationException e) {
			logger.warn("M1DataSource.buildConnection: " + e.getMessage());
			setState(authenticationErrorState);
			throw new AuthenticationException(e);
		} catch (IOException e) {
			logger.warn("M1DataSource.buildConnection: Can't connect '" + getName() + "' ("
					+ address + "): " + e.getMessage());
			// An I/O failure sets the error state and rethrows the original exception.
			setState(errorState);
			throw e;
		}
	}

	void rebuildConnection() throws IOException, AuthenticationException {
		// Closes the current controller first, then connects anew with the present address and
		// parameters, ending in whatever state buildConnection reaches.
		closeTarget();
		buildConnection();
	}

	/**
	 * Deactivates the active groups, disposes all, closes the controller and ends disconnected.
	 */
	void closeConnection() throws IOException, CommunicationException {
		// Each group is deactivated if active and then disposed, so observers stop before the
		// controller closes. An exception from setActive leaves this method before closeTarget,
		// with the state unchanged.
		for (Enumeration e = getGroups(); e.hasMoreElements();) {
			Group group = (Group) e.nextElement();
			if (group.isActive()) {
				group.setActive(false);
			}
			((GenericGroup) group).dispose();
		}
		closeTarget();
		setState(disconnectedState);
	}

	private void closeTarget() {
		// Null-safe, and it clears both fields, so getVhdModule returns null afterwards.
		if (target != null) {
			target.close();
		}
		target = null;
		vhdModule = null;
	}

	/** @return the variable handler, or null while not connected */
	public VhdModule getVhdModule() {
		return vhdModule;
	}

	/** @return the controller's event handler */
	public EhdModule getEhdModule() throws NotConnectedException {
		// Builds a new EhdModule on each call; throws NotConnectedException when there is no
		// target.
		return new EhdModule(getTarget());
	}

	public int getMaxIOExceptionsAllowed() {
		return parameters.getCntIOExceptionsAllowed();
	}

	private M1Target getTarget() throws NotConnectedException {
		if (target == null) {
			throw new NotConnectedException("M1DataSource: '" + getName() + "' is not connected!");
		}
		return target;
	}

	public SwModule createSwModule(String moduleName, int version) throws IOException,
			NotConnectedException {
		return getTarget().createSwModule(moduleName);
	}

	public Vector getAllSWModules() throws IOException, NotConnectedException {
		return getTarget().getSwModules();
	}

	/**
	 * @return an SviVariable for each name, initialised by the controller; the address of one the
	 *         controller does not know is -1
	 */
	public Vector initVariablesByName(Vector names) throws IOException, CommunicationException,
			RpcProcNotAvailableException {
		// Called for its check only: without a connection it throws before any variable is built.
		getTarget();
		Vector vars = new Vector();
		for (int i = 0; i < names.size(); i++) {
			// Variables are built from the name alone; the initVariables call below fills them in
			// from the controller.
			vars.add(SviVariableFactory.createSviVariable((String) names.elementAt(i), 0,
					SviVariable.READ | SviVariable.WRITE, 0, false));
		}
		try {
			vhdModule.initVariables(vars);
		} catch (M1Exception e) {
			// Controller errors are wrapped as M1CommunicationException.
			throw new M1CommunicationException("M1DataSource.initVariablesByName", e);
		}
		return vars;
	}

	/** @return the names the controller does not know */
	public Vector checkVariables(Vector names) throws IOException, CommunicationException {
		Vector unknown = new Vector();
		Vector vars = initVariablesByName(names);
		for (int i = 0; i < vars.size(); i++) {
			SviVariable var = (SviVariable) vars.elementAt(i);
			// Names ["a", "b"] with "b" unknown to the controller give ["b"].
			if (var.getSviAddress() == -1) {
				unknown.add(var.getName());
			}
		}
		return unknown;
	}

	// ---------------------------------------------------------------- SVI types

	/** @return the SVI type of the item; a STRING array is a string list (16) */
	public static int getSviType(Item item) {
		// A STRING item of array length 3 gives 16; one of length 1 takes the type's own SVI type.
		if (item.getDataType().equals(DataType.STRING) && item.getArrayLength() > 1) {
			return 16;
		}
		return getSviType(item.getDataType());
	}

	public static int getSviType(DataType type) {
		return type.getSviType();
	}

	/** @return the size in bytes of one element; a single string holds its terminating zero too */
	public static int getByteLength(Item item) {
		if (item.getDataType().equals(DataType.STRING)) {
			// With a data length of 10, a single string needs 11 bytes and an element of a string
			// array 10; other types take the SVI length of their type.
			return item.getArrayLength() > 1 ? item.getDataLength() : item.getDataLength() + 1;
		}
		return SviVariable.getDataTypeLength(getSviType(item));
	}

	/** @return the access bits of "r", "w" or "rw" */
	public static int getAccessType(String accessRights) {
		// Any string holding r or w counts: "rw" gives READ | WRITE, "r" gives READ, and "" gives
		// 0.
		return (accessRights.indexOf('r') >= 0 ? SviVariable.READ : 0)
				| (accessRights.indexOf('w') >= 0 ? SviVariable.WRITE : 0);
	}

	/** @return the name of the data type of an SVI type */
	public static String getDataType(int sviType) {
		// Maps 16 back to STRING, the reverse of getSviType(Item); other types go to DataType.
		return sviType == 16 ? DataType.STRING.getName() : DataType.getDataType(sviType);
	}

	// ---------------------------------------------------------------- modes, protocols, recorders

	public Mode createMode(String modeName, GenericGroup group) throws InvalidModeException {
		// Only exact class names match; any other name throws InvalidModeException.
		if (VhdPollingChangesMode.class.getName().equals(modeName)) {
			return new VhdPollingChangesMode(this, group);
		}
		if (VhdPollingAllMode.class.getName().equals(modeName)) {
			return new VhdPollingAllMode(this, group);
		}
		throw new InvalidModeException("M1DataSource.createMode: Mode '" + modeName
				+ "' is not supported!");
	}

	public Enumeration getModes() {
		return MODES.elements();
	}

	public boolean isValidMode(String mode) {
		return MODES.contains(mode);
	}

	public Enumeration getProtocols() {
		return PROTOCOLS.elements();
	}

	public boolean isValidProtocol(String protocol) {
		return PROTOCOLS.contains(protocol);
	}

	public void setProtocol(String protocol) throws InvalidProtocolException {
		// Only TCP passes; a refused protocol leaves the old one set.
		if (!isValidProtocol(protocol)) {
			throw new InvalidProtocolException("M1DataSource.setProtocol: '" + protocol
					+ "' is not supported!");
		}
		this.protocol = protocol;
	}

	public void setAddress(String address) throws InvalidAddressException {
		// Stored as given; buildConnection reads the field, so a new address takes effect on the
		// next connect or rebuild.
		this.address = address;
	}

	public Enumeration getSupportedDataRecorders() {
		return RECORDERS.elements();
	}

	public boolean isValidDataRecorder(String recorderClassName) {
		return RECORDERS.contains(recorderClassName);
	}

	// ---------------------------------------------------------------- parameters

	public void setParameter(String name, String value) throws InvalidParamException,
			InvalidParamValueException {
		parameters.setParameter(name, value);
	}

	public String getParameter(String name) throws InvalidParamException {
		return parameters.getParameter(name);
	}

	public Enumeration getSupportedParameters() {
		return parameters.getSupportedParameters();
	}

	// ---------------------------------------------------------------- XML

	public void appendXMLConfig(StringBuffer sb, int indent) {
		// Parameters that the table holds as not set ("") stay out of the file.
		Hashtable set = new Hashtable(parameters.getParameters());
		// The copy keeps the parameter table intact; removing through values() drops each whole
		// entry whose value is empty.
		set.values().removeAll(Collections.singleton(""));
		appendXMLConfig(sb, indent, set);
	}

	public void appendXMLState(StringBuffer sb, int indent) {
		// The state dump passes the table with its empty entries too.
		appendXMLState(sb, indent, parameters.getParameters(), getGroups());
	}

	public void appendXMLState(String groupName, StringBuffer sb, int indent)
			throws InvalidParamException {
		// Same as above, limited to the named group.
		appendXMLState(sb, indent, parameters.getParameters(), getGroupAlone(groupName));
	}
}
