package at.dravovio.vis.dacc;

/**
 * Access rights exception thrown from class Item.
 * Carries the access rights of the source item.
 */
public final class ItemAccessRightsException extends ItemException {

	private static final long serialVersionUID = 1L;
	/**
	 * Both flags describe the source item and are fixed at construction.
	 */
	private boolean sourceReadable;
	private boolean sourceWriteable;

	/**
	 * Constructor with parameter.
	 * 
	 * @param strMessage Error message text.
	 * @param item the cause item of the exception.
	 * @param sourceReadable true if the source item is readable.
	 * @param sourceWriteable true if the source item is writeable.
	 */
	public ItemAccessRightsException(String strMessage, Item item,
			boolean sourceReadable, boolean sourceWriteable) {
		super(strMessage, item);
		this.sourceReadable = sourceReadable;
		this.sourceWriteable = sourceWriteable;
	}

	/**
	 * @return Returns true when the source item is readable.
	 */
	public boolean isSourceReadable() {
		return sourceReadable;
	}

	/**
	 * @return Returns true if the source item is writeable.
	 */
	public boolean isSourceWriteable() {
		return sourceWriteable;
	}

	/**
	 * Return an acess rights string for the source (e.g. "rw").
	 * Cannot start with 'w' say: if access rights are "wr" then "rw" is returned.
	 * 
	 * @return Returns the string representation of the sources access rights.
	 */
	public String getSourceAccessRights() {
		// Starts empty, so a source with neither right yields "". Since 'r' is always appended
		// before 'w', the only results are "", "r", "w" and "rw".
		String result = "";
		if (isSourceReadable()) {
			result = result + "r";
		}
		if (isSourceWriteable()) {
			result = result + "w";
		}

		return result;
	}
}
