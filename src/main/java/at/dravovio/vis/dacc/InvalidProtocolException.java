package at.dravovio.vis.dacc;

/**
 * Invalid protocol exception.
 */
public class InvalidProtocolException extends CommunicationException {

	/**
	 * Extends CommunicationException. IDataSourceState.connect declares it for an invalid protocol
	 * to the target.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Construtor with parameter.
	 * 
	 * @param text Error message.
	 */
	public InvalidProtocolException(String text) {
		super(text);
	}

	/**
	 * Construtor with parameter.
	 * 
	 * @param cause Exception.
	 */
	public InvalidProtocolException(Throwable cause) {
		super(cause);
	}
}
