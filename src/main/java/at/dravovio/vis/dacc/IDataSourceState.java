package at.dravovio.vis.dacc;

import java.io.IOException;

/**
 * connect also throws AuthenticationException, which its javadoc does not list. IsConnected,
 * InvalidProtocol and InvalidAddress exceptions extend CommunicationException, so catching
 * CommunicationException covers them.
 */
public interface IDataSourceState {

	/**
	 * Opens the connection of the datasource to its communication line.
	 * 
	 * @throws IsConnectedException datasource is already connected
	 * @throws InvalidProtocolException invalid communication protocol to connect to the target
	 * @throws InvalidAddressException invalid address of the communication target
	 * @throws IOException communication error
	 * @throws CommunicationException communication error
	 */
	void connect() throws IsConnectedException, InvalidProtocolException, InvalidAddressException, IOException, CommunicationException, AuthenticationException;

	/**
	 * Closes the connection of the datasource from its communication line.
	 * 
	 * @throws NotConnectedException datasource wasn't preiously connected
	 * @throws IOException communication error
	 * @throws CommunicationException communication error
	 */
	void disconnect() throws NotConnectedException, IOException, CommunicationException;

	/**
	 * Returns the state description of the state.
	 * 
	 * @return String state description
	 */
	String getDescription();
}
