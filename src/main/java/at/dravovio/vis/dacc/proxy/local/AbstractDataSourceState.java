/*
 * Declares what a local data source state must provide: connecting, disconnecting and a
 * description. Each operation is left abstract for concrete state classes, which may throw the
 * listed exceptions.
 */
package at.dravovio.vis.dacc.proxy.local;

import at.dravovio.vis.dacc.AuthenticationException;
import at.dravovio.vis.dacc.CommunicationException;
import at.dravovio.vis.dacc.IDataSourceState;
import at.dravovio.vis.dacc.InvalidAddressException;
import at.dravovio.vis.dacc.InvalidProtocolException;
import at.dravovio.vis.dacc.IsConnectedException;
import at.dravovio.vis.dacc.NotConnectedException;

import java.io.IOException;

/**
 * Package-private, so only classes in this package can extend it.
 */
abstract class AbstractDataSourceState implements IDataSourceState {
	abstract public void connect() throws IsConnectedException, InvalidProtocolException,
		InvalidAddressException, IOException, CommunicationException, AuthenticationException;
	abstract public void disconnect() throws NotConnectedException, IOException, CommunicationException;
	abstract public String getDescription();
}
