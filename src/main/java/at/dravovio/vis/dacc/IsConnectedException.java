package at.dravovio.vis.dacc;

/**
 * Is-Connected Exception.
 */
public class IsConnectedException extends CommunicationException {

	/**
	 * A CommunicationException subclass declared by item removal, setMode and
	 * IDataSourceState.connect.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Construtor with parameter.
	 * 
	 * @param text Error message.
	 */
	public IsConnectedException(String text) {
		super(text);
	}

	/**
	 * Construtor with parameter.
	 * 
	 * @param cause Exception.
	 */
	public IsConnectedException(Throwable cause) {
		super(cause);
	}
}
