package at.dravovio.vis.dacc;

/**
 * Communication exception (e.g. if the communication interrupts).
 * 
 */ 
public class CommunicationException extends VisException {
	/**
	 * Fixed serialization version; change it only when older serialized instances must stop
	 * loading.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Creates a new CommunicationException object.
	 * 
	 * @param message string containing the error message
	 */
	public CommunicationException(String message) {
		super(message);	// forward message to super class
	}

	/**
	 * Creates a new CommunicationException object.
	 * 
	 * @param cause throwable containing the cause of the exception
	 */
	public CommunicationException(Throwable cause) {
		super(cause);	// forward cause to super class
	}
}
