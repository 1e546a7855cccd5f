package at.dravovio.vis.dacc.proxy.m1;

import at.dravovio.vis.dacc.AuthenticationException;
import at.dravovio.vis.dacc.CommunicationException;
import at.dravovio.vis.dacc.InvalidAddressException;
import at.dravovio.vis.dacc.InvalidProtocolException;

import java.io.IOException;

/**
 * <p>Description: This class represents the Error-state of the M1 DataSource.
 */
final class ErrorState extends AbstractDataSourceState {
	public static final String STATEDESCRIPTION = "ERROR";

	private M1DataSource m1DataSource;
	
	//----------------------------------------------------------------
	ErrorState(M1DataSource m1DataSource) {
		this.m1DataSource = m1DataSource;
	}
	
	//----------------------------------------------------------------	
	/**
	 * Tries to connect to DataSource.
	 * 
	 * @exception AuthenticationException
	 * @exception IOException
	 * @exception CommunicationException
	 */
	public void connect() 
	    throws InvalidProtocolException, InvalidAddressException, IOException, CommunicationException, AuthenticationException {
		
		// A reconnect from the error state is attempted directly, without closing the connection
		// first.
		this.m1DataSource.buildConnection();	
	}

	//----------------------------------------------------------------
	/**
	 * Disconnects this DataSource.
	 * 
	 * @exception IOException
	 * @exception CommunicationException
	 */
	public void disconnect() throws IOException, CommunicationException {   	
	  // Unlike DisconnectedState, disconnect is accepted here and closes the connection through
	  // the data source.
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
}
