package at.dravovio.vis.dacc;

/**
 * Root of the checked exceptions of the visualisation library. It carries either a message or the
 * throwable that caused it.
 */
public class VisException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * @param message the error message
	 */
	public VisException(String message) {
		super(message);
	}

	/**
	 * @param cause the cause; its text becomes the message
	 */
	public VisException(Throwable cause) {
		super(cause);
	}

	/**
	 * @return the throwable this exception was created with, or null
	 */
	public Throwable getThrowable() {
		return getCause();
	}
}
