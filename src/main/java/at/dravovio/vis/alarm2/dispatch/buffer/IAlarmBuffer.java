/*
 * Common contract of the state and history buffers: posted messages change the content, init
 * replaces it, and registered listeners hear about both. Reads return alarm message arrays,
 * optionally filtered by timestamp.
 */
package at.dravovio.vis.alarm2.dispatch.buffer;

import at.dravovio.vis.alarm2.TimestampFilter;
import at.dravovio.vis.alarm2.dispatch.AlarmEventMessage;

public interface IAlarmBuffer
{	
	public void storeMessage(AlarmEventMessage message);

	public void clear();

	public void init(AlarmEventMessage[] preFilling);

    public AlarmEventMessage[] getAlarms();
    public AlarmEventMessage[] getFilteredAlarms(TimestampFilter filter);
    public void addListener(IAlarmBufferListener listener);
	public void removeListener(IAlarmBufferListener listener);
    public int size();
}
