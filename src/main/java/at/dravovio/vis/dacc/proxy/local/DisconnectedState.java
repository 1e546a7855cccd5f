/*
 * State of a LocalDataSource with no connection: connect does nothing, and disconnect is refused.
 */
package at.dravovio.vis.dacc.proxy.local;

import at.dravovio.sys.log.Category;
import at.dravovio.vis.dacc.AuthenticationException;
import at.dravovio.vis.dacc.CommunicationException;
import at.dravovio.vis.dacc.InvalidAddressException;
import at.dravovio.vis.dacc.InvalidProtocolException;
import at.dravovio.vis.dacc.NotConnectedException;

import java.io.IOException;

final class DisconnectedState extends AbstractDataSourceState {
	
	public static final String STATEDESCRIPTION = "DISCONNECTED";

	private LocalDataSource sampleDataSource;

	private static Category logger = Category.getInstance(DisconnectedState.class);
	
	DisconnectedState(LocalDataSource pDS) {
		super();
		this.sampleDataSource = pDS;
	}

	/**
	 * Empty: LocalDataSource.connect switches to the connected state without calling this method.
	 */
	public void connect()
		throws
			InvalidProtocolException,
			InvalidAddressException,
			IOException,
			CommunicationException,
			AuthenticationException {}

	public void disconnect() throws NotConnectedException, IOException, CommunicationException {

		// Disconnecting twice is logged and raised as NotConnectedException, so
		// LocalDataSource.disconnect leaves the state unchanged.
		String msg =
			"DisconnectedState.disconnect: '"
				+ sampleDataSource.getName()
				+ "' ("
				+ sampleDataSource.getAddress()
				+ ") already disconnected!";
		logger.warn(msg);
		throw new NotConnectedException(msg);
	}

	public String getDescription() {
		return STATEDESCRIPTION;
	}
}
