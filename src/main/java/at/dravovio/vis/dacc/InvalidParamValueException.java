package at.dravovio.vis.dacc;

/**
 * Invalid parameter value exception.
 */
public class InvalidParamValueException extends VisException {

	/**
	 * setParameter declares both this and InvalidParamException. The two share VisException as
	 * parent.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Construtor with parameter.
	 * 
	 * @param text Error message.
	 */
	public InvalidParamValueException(String text) {
		super(text);
	}

	/**
	 * Construtor with parameter.
	 * 
	 * @param t Checked cause.
	 */
	public InvalidParamValueException(Throwable t) {
		super(t);
	}
}
