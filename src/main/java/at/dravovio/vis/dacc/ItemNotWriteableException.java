/*
 * Item exception holding only a message and the item; it adds no fields.
 */
package at.dravovio.vis.dacc;

public class ItemNotWriteableException extends ItemException {

	private static final long serialVersionUID = 1L;

	public ItemNotWriteableException(String msg, Item item) {
		super(msg, item);
	}

}
