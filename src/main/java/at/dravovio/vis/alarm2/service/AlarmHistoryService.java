package at.dravovio.vis.alarm2.service;

import at.dravovio.vis.alarm2.dispatch.AlarmEventMessage;
import at.dravovio.vis.alarm2.dispatch.buffer.AlarmBufferChangeEvent;
import at.dravovio.vis.alarm2.dispatch.buffer.AlarmRingBufferChangeEvent;

import java.util.ArrayList;
import java.util.Iterator;

public class AlarmHistoryService extends AbstractAlarmService {

	private ArrayList currentAlarms = new ArrayList();
	
	/**
	 * Creates a new <code>AlarmHistoryService</code>.
	 */
	public AlarmHistoryService() {
	}

	public void notifyBufferChange(AlarmBufferChangeEvent changeEvent) {
		AlarmRingBufferChangeEvent ringChangeEvent = (AlarmRingBufferChangeEvent) changeEvent;
		switch (ringChangeEvent.getChangeType()) {
		case 1 :
        	// a message was added to the buffer
        	AlarmEventMessage changedMessage = ringChangeEvent.getChangedMessage();
            // The event's list becomes the snapshot that later listeners receive in
            // initNewServiceListener.
            this.currentAlarms = ringChangeEvent.getCurrentAlarms();
            
            // this will add this alarmMessage to all listeners and notify them
        	this.fireBufferChangedEvent(changedMessage);
            break;
        // On a clear, listeners are reinitialized with an empty array rather than notified.
        case 2 :
            // the buffer was cleared
            this.currentAlarms = new ArrayList();
            // we do initialize the listeners with the empty set
            this.fireInitServiceListeners(new AlarmEventMessage[0]);
            break;
        default : 
			// case for unknown changes in buffer. We do not do anything here
            break;		
		}
		
		
	}

	/**
	 * The snapshot is not updated here, so listeners added later get the list from the last change
	 * event.
	 */
	public void notifyBufferInitialized(AlarmEventMessage[] allMessages) {
		this.fireInitServiceListeners(allMessages);
	}
	
	private void fireBufferChangedEvent(AlarmEventMessage changedMessage) {
		for (Iterator iter = this.getAlarmServiceListeners().iterator(); iter.hasNext();) {
			((IAlarmServiceListener) iter.next()).notify(new AlarmEventMessage[] { changedMessage });
		}
	}
	
	protected void initNewServiceListener(IAlarmServiceListener listener) {
		listener.initServiceMessages((AlarmEventMessage[])this.currentAlarms.toArray(new AlarmEventMessage[this.currentAlarms.size()]));
	}
	
	public final int getBufferType() {
		return 1;
	}

}
