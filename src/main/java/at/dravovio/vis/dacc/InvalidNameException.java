package at.dravovio.vis.dacc;

/**
 * Each constructor takes either a message or a cause, never both.
 */
public class InvalidNameException extends VisException {

	private static final long serialVersionUID = 1L;

	/**
	 * Construtor
	 * @param s information about the cause
	 */
	public InvalidNameException(String s) {
		super(s);
	}

	/**
	 * Construtor
	 * @param t checked cause
	 */
	public InvalidNameException(Throwable t) {
		super(t);
	}

}
