package at.dravovio.vis.dacc;

/**
 * Invalid address exception thrown from class Item.
 */
public final class ItemAddressException extends ItemException {

	/**
	 * Carries only the message and the offending item, with no source-side data.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor with parameter.
	 * 
	 * @param strMessage Error message text.
	 * @param item the cause item of the exception.
	 */
	public ItemAddressException(String strMessage, Item item) {
		super(strMessage, item);
	}
}
