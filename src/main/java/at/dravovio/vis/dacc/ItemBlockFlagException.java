package at.dravovio.vis.dacc;

/**
 * Exception thrown for an item that is blocked.
 */
public class ItemBlockFlagException extends ItemException {

	/**
	 * Unlike the other item exceptions here, this class is not final and can be subclassed.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor with parameter.
	 * 
	 * @param strMessage
	 *            Error message text.
	 * @param item
	 *            the cause item of the exception.
	 */
	public ItemBlockFlagException(String strMessage, Item item) {
		super(strMessage, item);
	}
}
