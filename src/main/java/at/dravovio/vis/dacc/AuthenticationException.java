package at.dravovio.vis.dacc;

/**
 * Authentication exception (e.g. if authentication failed on system).
 * 
 */ 
public class AuthenticationException extends VisException {
	/**
	 * Fixed serialization version; change it only when older serialized instances must stop
	 * loading.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Creates a new AuthenticationException object.
	 * 
	 * @param message string representing the error message
	 */
	public AuthenticationException(String message) {
		super(message);	// forward message to super class
	}

	/**
	 * Creates a new AuthenticationException object.
	 * 
	 * @param cause throwable containing the cause of the exception
	 */
	public AuthenticationException(Throwable cause) {
		super(cause);
	}
}
