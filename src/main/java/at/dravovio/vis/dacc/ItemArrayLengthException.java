package at.dravovio.vis.dacc;

/**
 * Array Length exception thrown from class Item.
 * Carries the array length of the source object.
 */
public final class ItemArrayLengthException extends ItemException {

	private static final long serialVersionUID = 1L;
	/**
	 * Array length of the source object, stored unchecked. Zero or negative values are kept
	 * exactly as given.
	 */
	private int sourceArrayLength;

	/**
	 * Constructor with parameter.
	 * 
	 * @param strMessage
	 *            Error message text.
	 * @param item
	 *            the cause item of the exception.
	 * @param sourceArrayLength
	 *            the array length in the source object
	 */
	public ItemArrayLengthException(String strMessage, Item item,
			int sourceArrayLength) {
		super(strMessage, item);
		this.sourceArrayLength = sourceArrayLength;
	}

	/**
	 * Returns the source array length.
	 * 
	 * @return Returns the source array length.
	 */
	public int getSourceArrayLength() {
		return sourceArrayLength;
	}
}
