/*
 * Data source with no real link to maintain: connect only switches to the connected state, while
 * disconnect lets the current state deactivate and dispose groups, or reject the call, before
 * switching back. Both states are built once in the constructor, and the source starts
 * disconnected. LocalMode is its only mode, and it reports no protocols, no data recorders and no
 * parameters.
 */
package at.dravovio.vis.dacc.proxy.local;

import at.dravovio.vis.dacc.AuthenticationException;
import at.dravovio.vis.dacc.CommunicationException;
import at.dravovio.vis.dacc.GenericDataSource;
import at.dravovio.vis.dacc.GenericGroup;
import at.dravovio.vis.dacc.InvalidAddressException;
import at.dravovio.vis.dacc.InvalidModeException;
import at.dravovio.vis.dacc.InvalidParamException;
import at.dravovio.vis.dacc.InvalidParamValueException;
import at.dravovio.vis.dacc.InvalidProtocolException;
import at.dravovio.vis.dacc.LocalMode;
import at.dravovio.vis.dacc.Mode;
import at.dravovio.vis.dacc.Project;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class LocalDataSource extends GenericDataSource {

	private DisconnectedState disconnectedState;

	private ConnectedState connectedState;

	private Vector supportedDataRecorders;

	private Vector modes;

	public LocalDataSource(Project project, String name, String address, String protocol) throws InstantiationException {
		super(project, name, address, protocol);

		modes = new Vector();
		supportedDataRecorders = new Vector();

		connectedState = new ConnectedState(this);
		disconnectedState = new DisconnectedState(this);

		// Modes are stored by class name, so getModes yields just the LocalMode class name.
		modes.addElement(LocalMode.class.getName());

		setState(disconnectedState);
	}
	
	public void appendXMLState(String lineSeparator, StringBuffer indent, int level) throws InvalidParamException {
		appendXMLState(indent, level, new Hashtable(), getGroupAlone(lineSeparator));
	}


	public void connect()
		throws
			InvalidProtocolException,
			InvalidAddressException,
			IOException,
			CommunicationException,
			AuthenticationException {

		// The current state's connect is not called, so connecting twice stays connected without
		// the IsConnectedException that ConnectedState.connect would throw.
		setState(connectedState);
	}

	public void disconnect() throws IOException, CommunicationException {

		// If the state's disconnect throws, as DisconnectedState's does, setState is skipped and
		// the state stays as it was.
		getActualState().disconnect();
		setState(disconnectedState);
	}
	
	public Mode createMode(String modeName, GenericGroup parentGroup) throws InvalidModeException {
		// modeName is not read; each call returns a new LocalMode bound to this source and the
		// given group.
		return new LocalMode(this, parentGroup);
	}

	public Enumeration getModes() {
		return modes.elements();
	}

	public Enumeration getProtocols() {
		return new Vector().elements();
	}

	public Enumeration getSupportedDataRecorders() {
		return supportedDataRecorders.elements();
	}

	public boolean isConnected() {
		// True only when getState() equals the connected state's description, CONNECTED.
		if (getState().equals(connectedState.getDescription()))
			return true;
		else {
			return false;
		}
	}

	public boolean isValidDataRecorder(String dataRecorderName) {
		// A null name is false; other names need an exact, case-sensitive match. The list starts
		// empty and this class adds nothing to it, so each name yields false here.
		if (dataRecorderName != null) {
			Enumeration dataRecorders = supportedDataRecorders.elements();

			while (dataRecorders.hasMoreElements()) {
				if (dataRecorderName.compareTo(dataRecorders.nextElement().toString()) == 0) {
					return true;
				}
			}
		}
		return false;
	}

	public boolean isValidMode(String modeName) {
		return true;
	}

	public boolean isValidProtocol(String protocolName) {
		return true;
	}

	public void setAddress(String newAddress) throws InvalidAddressException {

	}

	public void setProtocol(String newProtocol) throws InvalidProtocolException {

	}


	public void appendXMLConfig(StringBuffer indent, int level) {
		appendXMLConfig(indent, level, new Hashtable());
	}

	public void appendXMLState(StringBuffer indent, int level) {
		appendXMLState(indent, level, new Hashtable(), getGroups());
	}
	
	public String getParameter(String name) throws InvalidParamException {
		return "";
	}

	public Enumeration getSupportedParameters() {
		return new Vector().elements();
	}

	public void setParameter(String name, String value)
		throws InvalidParamException, InvalidParamValueException {
	}
}
