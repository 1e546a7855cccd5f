/*
 * Holds a category's priority, symbol name and key as plain mutable fields.
 */
package at.dravovio.vis.alarm2;

public class SimpleAlarmCategory implements IAlarmCategory {
	public static final String DEFAULT_SYMBOL_NAME = "A";

	private int priority;	
	private String symbolName = DEFAULT_SYMBOL_NAME;
	private String key;
	
	public SimpleAlarmCategory(int priority) {
		this.priority = priority;
	}
	
	public int getPriority() {
		return priority;
	}
	
	public String getSymbolName() {
		return symbolName;
	}
	
	public void setPriority(int priority) {
		this.priority = priority;
	}
	
	public void setSymbolName(String symbolName) {
		// A null name is ignored, so the symbol name never becomes null and keeps its previous
		// value, which is "A" until it is first changed.
		if(symbolName != null) {
			this.symbolName = symbolName;
		}
	}
	
	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}	
}
