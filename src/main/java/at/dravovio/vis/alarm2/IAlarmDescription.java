/*
 * Exposes an alarm description's text, typed as a plain Object.
 */
package at.dravovio.vis.alarm2;

public interface IAlarmDescription {
	public Object getText();
}
