/*
 * Stores a description text, which stays null until setText is called.
 */
package at.dravovio.vis.alarm2;

public class SimpleAlarmDescription implements IAlarmDescription {
	private String text;	
	
	public void setText(String text) {
		this.text = text;
	}

	public Object getText() {
		return text;
	}	
}
