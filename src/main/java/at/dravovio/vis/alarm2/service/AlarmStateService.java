/*
 * Forwards the full alarm list of each state buffer event to every listener through
 * initServiceMessages, so each change replaces the listeners' messages rather than adding to them.
 * New listeners start with an empty array, and other event types are ignored.
 */
package at.dravovio.vis.alarm2.service;

import at.dravovio.vis.alarm2.dispatch.AlarmEventMessage;
import at.dravovio.vis.alarm2.dispatch.buffer.AlarmBufferChangeEvent;
import at.dravovio.vis.alarm2.dispatch.buffer.AlarmStateBufferChangeEvent;

public class AlarmStateService extends AbstractAlarmService {

	public AlarmStateService() {
	}

	protected void initNewServiceListener(IAlarmServiceListener listener) {
		listener.initServiceMessages(new AlarmEventMessage[0]);
	}

	public void notifyBufferChange(AlarmBufferChangeEvent changeEvent) {
		if (changeEvent instanceof AlarmStateBufferChangeEvent) {
			AlarmStateBufferChangeEvent stateEvent = (AlarmStateBufferChangeEvent) changeEvent;
			this.fireInitServiceListeners(stateEvent.getAlarms());
		}
	}

	public void notifyBufferInitialized(AlarmEventMessage[] allMessages) {
		this.fireInitServiceListeners(allMessages);
	}

	public final int getBufferType() {
		return 0;
	}
	
}
