package at.dravovio.vis.dacc.proxy.m1;

import at.dravovio.sys.log.Category;
import at.dravovio.vis.dacc.CommunicationException;
import at.dravovio.vis.dacc.GenericDataSource;
import at.dravovio.vis.dacc.InvalidAddressException;
import at.dravovio.vis.dacc.InvalidProtocolException;
import at.dravovio.vis.dacc.IsConnectedException;

import java.io.IOException;

/**
 * This class represents the Connected-state of the M1 DataSource.
 *
 */
final class ConnectedState extends AbstractDataSourceState {
	public static final String STATEDESCRIPTION = "CONNECTED";

	private M1DataSource m1DataSource;
	
	private static Category logger = Category.getInstance(ConnectedState.class);
	
	//----------------------------------------------------------------
	ConnectedState(M1DataSource m1DataSource) {
		this.m1DataSource = m1DataSource;
	}

	//----------------------------------------------------------------
	/**
	 * Tries to connect to DataSource.
	 * 
	 * @exception IsConnectedException
	 * @exception InvalidAddressException
	 * @exception IOException
	 * @exception CommunicationException
	 */
	public void connect() 
	    throws IsConnectedException, InvalidProtocolException, InvalidAddressException, IOException, CommunicationException {
		// A second connect is refused instead of reopening the link.
		String msg = "ConnectedState.connect: '" +
			         ((GenericDataSource)this.m1DataSource).getName() + "' (" +
			         ((GenericDataSource)this.m1DataSource).getAddress() + ") already connected!";
		logger.warn(msg);
		// The caller gets IsConnectedException after the warning, and the state is left as it was.
		throw new IsConnectedException(msg);
	}

	//----------------------------------------------------------------
	/**
	 * Disconnects this DataSource.
	 * 
	 * @exception IOException
	 * @exception CommunicationException
	 */
	public void disconnect() throws IOException, CommunicationException {
		// Only this state and ErrorState accept disconnect. Closing is delegated to the data
		// source.
		this.m1DataSource.closeConnection();
	}
	
	//----------------------------------------------------------------
	/**
	 * Returns the description of the current state.
	 * 
	 * @return Description
	 */
	public String getDescription() {
	return STATEDESCRIPTION;
	}
} // End of class
