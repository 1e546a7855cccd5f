package at.dravovio.vis.dacc;

/**
 * Invalid parameter exception.
 */
public class InvalidParamException extends VisException {

	/**
	 * Declared by setParameter and getParameter. setParameter also declares
	 * InvalidParamValueException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Construtor with parameter.
	 * 
	 * @param text Error message.
	 */
	public InvalidParamException(String text) {
		super(text);
	}

	/**
	 * Construtor with parameter.
	 * 
	 * @param t Checked cause.
	 */
	public InvalidParamException(Throwable t) {
		super(t);
	}
}
