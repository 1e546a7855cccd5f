package at.dravovio.vis.dacc;

/**
 * Each constructor carries either a message or a cause, never both.
 */
public class InvalidScaleOffsetException extends VisException {

	private static final long serialVersionUID = 1L;

	/**
	 * Construtor
	 * @param s information about the cause
	 */
	public InvalidScaleOffsetException(String s) {
		super(s);
	}

	/**
	 * Constructor
	 * @param t checked cause
	 */
	public InvalidScaleOffsetException(Throwable t) {
		super(t);
	}

}
