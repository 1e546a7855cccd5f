/*
 * Describes an alarm category by a priority, a symbol name and a key, each of which can be read
 * and written.
 */
package at.dravovio.vis.alarm2;

public interface IAlarmCategory {
	public int getPriority();	
	public void setPriority(int priority);
	
	public String getSymbolName();
	public void setSymbolName(String symbolName);
	
	public void setKey(String key);
	public String getKey();
}
