package at.dravovio.vis.dacc;

/**
 * Exception thrown when trying to set an invalid mode.
 */
public class InvalidModeException extends VisException {

	/**
	 * Extends VisException directly. setMode declares it alongside IsConnectedException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Construtor with parameter.
	 * 
	 * @param text Message
	 */
	public InvalidModeException(String text) {
		super(text);
	}

	/**
	 * Construtor with parameter.
	 * 
	 * @param cause Exception
	 */
	public InvalidModeException(Throwable cause) {
		super(cause);
	}
}
