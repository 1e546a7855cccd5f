/*
 * Receiver of buffer callbacks; getBufferType picks which buffer in the container it subscribes
 * to.
 */
package at.dravovio.vis.alarm2.dispatch.buffer;

import at.dravovio.vis.alarm2.dispatch.AlarmEventMessage;

public interface IAlarmBufferListener
{
	public void notifyBufferChange(AlarmBufferChangeEvent changeEvent);
	
	public void notifyBufferInitialized(AlarmEventMessage[] preFilling);
	
	public int getBufferType();
}
