package at.dravovio.vis.dacc;

/**
 * Each constructor carries either a message or a cause, not both.
 */
public class InvalidScaleFactorException extends VisException {

	private static final long serialVersionUID = 1L;

	/**
	 * Construtor
	 * @param s information about cause
	 */
	public InvalidScaleFactorException(String s) {
		super(s);
	}

	/**
	 * Constructor
	 * @param t cause
	 */
	public InvalidScaleFactorException(Throwable t) {
		super(t);
	}

}
