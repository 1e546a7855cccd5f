/*
 * Item exception that also records the source data type as a String, which getSourceDataType
 * returns.
 */
package at.dravovio.vis.dacc;

public final class ItemDataTypeException extends ItemException {
	
	private static final long serialVersionUID 	= 1L;
	private String sourceDataType;
	
	public ItemDataTypeException(String msg, Item item, String sourceDataType){
		super(msg, item);
		this.sourceDataType = sourceDataType;
	}
	
	public String getSourceDataType(){
		return sourceDataType;
	}
}
