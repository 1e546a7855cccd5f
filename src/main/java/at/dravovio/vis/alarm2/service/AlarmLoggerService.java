/*
 * Alarm history service that starts itself on construction and counts buffer changes carrying a
 * changed message; new listeners receive a single message built from "ITEM_M" instead of the
 * current alarms.
 */
package at.dravovio.vis.alarm2.service;

import at.dravovio.vis.alarm2.dispatch.AlarmEventMessage;
import at.dravovio.vis.alarm2.dispatch.buffer.AlarmBufferChangeEvent;
import at.dravovio.vis.alarm2.dispatch.buffer.AlarmRingBufferChangeEvent;
import at.dravovio.vis.alarm2.dispatch.buffer.IAlarmBuffer;

public class AlarmLoggerService extends AlarmHistoryService {

	private long countMessages = 0L;
	
	public AlarmLoggerService() {
		this.startService();
	}
	
	public void notifyBufferChange(AlarmBufferChangeEvent changeEvent) {
		super.notifyBufferChange(changeEvent);
		// Counted after the superclass has notified listeners; events without a changed message
		// are not counted.
		if (((AlarmRingBufferChangeEvent) changeEvent).getChangedMessage() != null) {
			this.countMessages++;
		}
	}
	
	public long getCountMessages() {
		return this.countMessages;
	}

	@Override
	protected void initNewServiceListener(IAlarmServiceListener listener) {
		listener.initServiceMessages(new AlarmEventMessage[] { new AlarmEventMessage("ITEM_M") });
	}
		
	public AlarmEventMessage getChangedMessage() {
		return null;
	}
	
	public void notifyBufferChange(IAlarmBuffer alarmBuffer, int changeType) {		
	}
	
}
