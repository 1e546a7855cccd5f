/*
 * State of a LocalDataSource while its connection is being rebuilt; connect and disconnect only
 * log at info level, never throw, and leave the source's state as it is.
 */
package at.dravovio.vis.dacc.proxy.local;

import at.dravovio.sys.log.Category;
import at.dravovio.vis.dacc.AuthenticationException;
import at.dravovio.vis.dacc.CommunicationException;
import at.dravovio.vis.dacc.InvalidAddressException;
import at.dravovio.vis.dacc.InvalidProtocolException;

import java.io.IOException;

final class ReconnectedState extends AbstractDataSourceState {

	public static final String STATEDESCRIPTION = "RECONNECTED";
	
	private LocalDataSource sampleDataSource;

	private static Category logger = Category.getInstance(ReconnectedState.class);

	ReconnectedState(LocalDataSource pDS) {
		super();
		this.sampleDataSource = pDS;
	}

	public void connect()
		throws
			InvalidProtocolException,
			InvalidAddressException,
			IOException,
			CommunicationException,
			AuthenticationException {

		// The message is built only when info logging is on, so a quiet logger costs no string
		// work.
		if (logger.isInfoEnabled()) {
			String msg =
				"ReconnectedState.connect: Rebuild connection to '"
					+ sampleDataSource.getName()
					+ "' ("
					+ sampleDataSource.getAddress()
					+ ".";

			logger.info(msg);
		}
	}

	public void disconnect() throws IOException, CommunicationException {

		// Same guard as connect; this disconnect releases nothing, so LocalDataSource.disconnect
		// still sets the disconnected state afterwards.
		if (logger.isInfoEnabled()) {
			String msg =
				"ReconnectedState.disconnect: Close connection to '"
					+ sampleDataSource.getName()
					+ "' ("
					+ sampleDataSource.getAddress()
					+ ".";

			logger.info(msg);
		}
	}
	
	public String getDescription() {
		return STATEDESCRIPTION;
	}
	
}
