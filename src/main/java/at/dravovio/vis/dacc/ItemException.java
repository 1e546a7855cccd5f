/*
 * Base item exception that ties either a message or a cause to the Item it concerns; the item can
 * be null and cannot be changed later.
 */
package at.dravovio.vis.dacc;

public class ItemException extends VisException {
	
	private static final long serialVersionUID 	= 1L;
	private Item item = null;
	
	public ItemException(String msg, Item item){
		super(msg);
		this.item = item;
	}
	
	public ItemException(Throwable cause,Item item){
		super(cause);
		this.item = item;
	}
	
	public final Item getItem() {
		return item;
	}
}
