package at.dravovio.vis.dacc.proxy.m1;

import at.dravovio.sys.log.Category;
import at.dravovio.vis.dacc.AuthenticationException;
import at.dravovio.vis.dacc.CommunicationException;
import at.dravovio.vis.dacc.InvalidAddressException;
import at.dravovio.vis.dacc.InvalidProtocolException;

import java.io.IOException;

/**
 * This class represents a reconnected state for the data source.
 * The behavior of the DataSource is changed. The data source
 * tries to reconnect to the m1 platform.
 */
final class ReconnectedState extends AbstractDataSourceState {
    /**
     * Returned by getDescription to identify this state.
     */
    public static final String STATEDESCRIPTION = "RECONNECTED";
    /**
     * The data source whose connection this state rebuilds and closes.
     */
    private M1DataSource m1DataSource;
	static Class reconnectedStateClass;

    private static Category logger = Category.getInstance((reconnectedStateClass == null ? (reconnectedStateClass = classForName("at.dravovio.vis.dacc.proxy.m1.ReconnectedState")) : reconnectedStateClass));

	/**
     * Constructor for ReconnectedState
     * @param m1DataSource the data source of this state
     */
    ReconnectedState(M1DataSource m1DataSource) {
        this.m1DataSource = m1DataSource;
    }

    /**
     * Rebuilds the connection of the data source.
     *
     * @exception InvalidProtocolException   if the protocol is invalid
     * @exception InvalidAddressException    if the address is invalid
     * @exception IOException                on IO errors
     * @exception CommunicationException     on communication errors
     * @exception AuthenticationException    if the authentication fails
     */
    public void connect() throws InvalidProtocolException, InvalidAddressException, IOException, CommunicationException, AuthenticationException {
        // Logging happens only after rebuildConnection returns, so a failed rebuild propagates its
        // exception without an info entry.
        m1DataSource.rebuildConnection();

        if (logger.isInfoEnabled()) {
            StringBuffer logMessage = new StringBuffer();
            logMessage.append("ReconnectedState.connect: ");
            logMessage.append("Rebuild connection to '").append(m1DataSource.getName()).append("' (").append(m1DataSource.getAddress()).append(".");
            String message = logMessage.toString();
            logger.info(message);
        }    
    }

    /**
     * Closes the connection of the data source.
     *
     * @exception IOException            on IO errors
     * @exception CommunicationException on communication errors
     */
    public void disconnect() throws IOException, CommunicationException {
        // The close runs first, and if it throws, nothing is logged.
        m1DataSource.closeConnection();
        
        if (logger.isInfoEnabled()) {
            StringBuffer logMessage = new StringBuffer();
            logMessage.append("ReconnectedState.disconnect: ");
            logMessage.append("Close connection to '").append(m1DataSource.getName()).append("' (").append(m1DataSource.getAddress()).append(".");
            String message = logMessage.toString();
            logger.info(message);
        }
    }

    /**
     * Returns the description of this state.
     *
     * @return The description value
     */
    public String getDescription() {
        return STATEDESCRIPTION;
    }

	/**
	 * Loads the class with the given name.
	 * @return the loaded class
	 * @param name fully qualified class name
	 */
	static Class classForName(String name) {
		// The checked ClassNotFoundException becomes an Error, so it can leave the static logger
		// initializer.
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException ex) {
			throw new java.lang.NoClassDefFoundError(ex.getMessage());
		}
	}
}
