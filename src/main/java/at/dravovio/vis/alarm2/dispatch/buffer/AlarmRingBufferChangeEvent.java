/*
 * Change event from the ring buffer, carrying the message just stored and the buffer's current
 * list; both are null for a clear event.
 */
package at.dravovio.vis.alarm2.dispatch.buffer;

import at.dravovio.vis.alarm2.dispatch.AlarmEventMessage;

import java.util.ArrayList;

public class AlarmRingBufferChangeEvent extends AlarmBufferChangeEvent
{
	private final AlarmEventMessage changedMessage;
	private final ArrayList currentBuffer;
	
	public AlarmRingBufferChangeEvent(IAlarmBuffer sender, int changeType, AlarmEventMessage changedMessage, ArrayList currentBuffer)
	{
		super(changeType);
		this.changedMessage = changedMessage;
		this.currentBuffer = currentBuffer;
	}
	
	public AlarmEventMessage getChangedMessage()
	{
		return this.changedMessage;
	}

	public ArrayList getCurrentAlarms()
	{
		// Returns the ring buffer's own list, not a copy.
		return this.currentBuffer;
	}	
}
