/*
 * Item exception that records an integer source length next to the message and the item.
 */
package at.dravovio.vis.dacc;

public final class ItemLengthException extends ItemException {
	
	private static final long serialVersionUID 	= 1L;
	private int sourceLength = 0;
	
	public ItemLengthException(String msg, Item item, int sourceLength){
		super(msg, item);
		this.sourceLength = sourceLength;
	}
	
	public int getSourceLength(){
		return sourceLength;
	}
}
