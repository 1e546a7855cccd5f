package at.dravovio.vis.dacc;

/**
 * Invalid Address Exception thrown from class Group.
 */
public class InvalidAddressException extends CommunicationException {

	/**
	 * Extends CommunicationException, so a catch of CommunicationException also receives an
	 * invalid address.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Construtor with parameter.
	 * 
	 * @param text Error message.
	 */
	public InvalidAddressException(String text) {
		super(text);
	}

	/**
	 * Construtor with parameter.
	 * 
	 * @param cause Exception.
	 */
	public InvalidAddressException(Throwable cause) {
		super(cause);
	}
}
