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
 * <p>Description: This class represents the <code>AuthenticationErrorState</code> of the M1 DataSource.
 */
public class AuthenticationErrorState extends AbstractDataSourceState {
	/**
	 * This state is public, while the other M1 states are package-private.
	 */
	public static final String STATEDESCRIPTION = "AUTHENTICATIONERROR";

	private M1DataSource m1DataSource;
	
	private static Category logger = Category.getInstance(AuthenticationErrorState.class);
	
	//----------------------------------------------------------------
	AuthenticationErrorState(M1DataSource m1DataSource) {
		this.m1DataSource = m1DataSource;
	}
	
	//----------------------------------------------------------------	
	/**
	 * Tries to connect to DataSource.
	 * 
	 * @exception AuthenticationException
	 * @exception InvalidAddressException
	 * @exception CommunicationException
	 * @throws IOException 
	 * @throws InvalidProtocolException 
	 */
	public void connect() 
	    throws InvalidProtocolException, InvalidAddressException, IOException, CommunicationException, AuthenticationException {
		
		// A new connection attempt is allowed after an authentication failure, in the same way as
		// from DisconnectedState.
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
		// No connection is held in this state, so disconnect is refused.
		String msg = "AuthenticationErrorState.disconnect: '" +
		((GenericDataSource)this.m1DataSource).getName() + "' (" +
		((GenericDataSource)this.m1DataSource).getAddress() + ") already disconnected!";
		logger.warn(msg);
		// The failure is both logged as a warning and thrown to the caller.
		throw new NotConnectedException(msg);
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
