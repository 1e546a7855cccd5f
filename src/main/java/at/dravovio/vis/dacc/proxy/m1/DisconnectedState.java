package at.dravovio.vis.dacc.proxy.m1;

import at.dravovio.sys.log.Category;
import at.dravovio.vis.dacc.AuthenticationException;
import at.dravovio.vis.dacc.CommunicationException;
import at.dravovio.vis.dacc.GenericDataSource;
import at.dravovio.vis.dacc.InvalidAddressException;
import at.dravovio.vis.dacc.InvalidProtocolException;
import at.dravovio.vis.dacc.NotConnectedException;

import java.io.IOException;

/**
 * This class represents the Disconnected-state of the M1 DataSource.
 *
 */
final class DisconnectedState extends AbstractDataSourceState {
	public static final String STATEDESCRIPTION = "DISCONNECTED";
	
	private M1DataSource m1DataSource;
	
	private static Category logger = Category.getInstance(DisconnectedState.class);
	
	//----------------------------------------------------------------
	DisconnectedState(M1DataSource m1DataSource) {
	    this.m1DataSource = m1DataSource;	
	}
	
	//----------------------------------------------------------------	
	/**
	 * Tries to connect to DataSource.
	 * 
	 * @exception InvalidAddressException
	 * @exception CommunicationException
	 * @exception AuthenticationException
	 * @throws IOException 
	 * @throws InvalidProtocolException 
	 */
	public void connect() 
	    throws InvalidProtocolException, InvalidAddressException, IOException, CommunicationException, AuthenticationException {
		// Connecting is delegated entirely to the data source, which throws any address, protocol,
		// IO or authentication failure.
		this.m1DataSource.buildConnection();		
	}

	//----------------------------------------------------------------
	/**
	 * Disconnects this DataSource.
	 * 
	 * @exception NotConnectedException
	 * @exception IOException
	 * @exception CommunicationException
	 */
	public void disconnect() throws NotConnectedException, IOException, CommunicationException {   		
		// Disconnecting twice is reported as an error rather than ignored.
		String msg = "DisconnectedState.disconnect: '" +
					 ((GenericDataSource)this.m1DataSource).getName() + "' (" +
					 ((GenericDataSource)this.m1DataSource).getAddress() + ") already disconnected!";
		logger.warn(msg);
		// NotConnectedException reaches the caller after the warning has been logged.
		throw new NotConnectedException(msg);
	}
	
	//----------------------------------------------------------------
	/**
	 * Returns the description of the current state.
	 * 
	 * @return Description.
	 */
	public String getDescription() {
      return STATEDESCRIPTION;
	}
}
