/*
 * State of a LocalDataSource after an error: connect is refused with a logged
 * CommunicationException, while disconnect does nothing and returns normally, so
 * LocalDataSource.disconnect goes on to set the disconnected state.
 */
package at.dravovio.vis.dacc.proxy.local;

import at.dravovio.sys.log.Category;
import at.dravovio.vis.dacc.CommunicationException;
import at.dravovio.vis.dacc.InvalidAddressException;
import at.dravovio.vis.dacc.InvalidProtocolException;

import java.io.IOException;

final class ErrorState extends AbstractDataSourceState {
	public static final String STATEDESCRIPTION = "ERROR";
	
	private LocalDataSource sampleDataSource;

	private static Category logger = Category.getInstance(ErrorState.class);

	ErrorState(LocalDataSource pDS) {
		super();
		this.sampleDataSource = pDS;
	}

	public void connect()
		throws
			InvalidProtocolException,
			InvalidAddressException,
			IOException,
			CommunicationException {

		// Unlike DisconnectedState, which accepts connect silently, this state throws on every
		// connect.
		String msg =
			"ErrorState.connect: '"
				+ sampleDataSource.getName()
				+ "' ("
				+ sampleDataSource.getAddress()
				+ ") can't be connected in ErrorState!";
		logger.warn(msg);
		throw new CommunicationException(msg);
	}

	public void disconnect() throws IOException, CommunicationException {}
	
	public String getDescription() {
		return STATEDESCRIPTION;
	}
}
