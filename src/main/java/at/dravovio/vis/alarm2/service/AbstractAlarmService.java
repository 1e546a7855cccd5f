package at.dravovio.vis.alarm2.service;

import at.dravovio.vis.alarm2.dispatch.AlarmEventMessage;
import at.dravovio.vis.alarm2.dispatch.buffer.AlarmBufferChangeEvent;

import java.util.Iterator;
import java.util.Vector;

/**
 * Base for services that forward buffer events to registered listeners. Listeners are kept in
 * insertion order and are never registered twice.
 */
public abstract class AbstractAlarmService implements IAlarmService {

	/**
	 * Holds all listeners which should be informed when new alarm messages
	 * arrive.
	 */
	protected Vector listeners = new Vector();

	private boolean serviceStarted = false;

	public AbstractAlarmService() {
		this.serviceStarted = false;
	}

	/**
	 * Indicates this service that the first messages are transmitted from the
	 * buffer. This method has to be called from the initial initialization
	 * phase of this service so that it can start running
	 */
	public void startService() {
		this.serviceStarted = true;
	}

	/**
	 * Stops this service from running. No changes at the buffer are forwarded
	 * to the listeners of this service.
	 */
	public void stopService() {
		this.serviceStarted = false;
	}

	/**
	 * Indicates if the service is started or not. If it returns
	 * <code>true</code> then this means it is running, if the return value is
	 * <code>false</code> then the service is stopped.
	 * 
	 * @return
	 */
	public boolean isStarted() {
		return this.serviceStarted;
	}

	/**
	 * Adds a new AlarmServiceListener which will be updated when messages
	 * change
	 * 
	 * @param listener
	 */
	public void addAlarmServiceListener(IAlarmServiceListener listener) {
		// indexOf uses equals, so a listener equal to one already registered is neither added
		// again nor given its initial messages again.
		if (this.listeners.indexOf(listener) == -1) {
			// The listener gets its initial messages before it joins the list, so a later
			// fireInitServiceListeners reaches it normally.
			this.initNewServiceListener(listener);
			this.listeners.add(listener);
		}
	}

	protected abstract void initNewServiceListener(
			IAlarmServiceListener listener);

	/**
	 * Removes a AlarmServiceListener from this AlarmService. The listener does
	 * not get updates of the messages any more.
	 * 
	 * @param listener
	 */
	public void removeAlarmServiceListener(IAlarmServiceListener listener) {
		this.listeners.remove(listener);
	}

	/**
	 * Returns a <code>java.util.Vector</code> with all
	 * <code>AlarmServiceListener</code> objects that listen to changes.
	 * 
	 * @return
	 */
	protected Vector getAlarmServiceListeners() {
		// Returns the live Vector rather than a copy, so changes made through it change the
		// registration.
		return this.listeners;
	}

	/**
	 * Updates all listeners of the given messages by calling the method
	 * {@link IAlarmServiceListener#initServiceMessages(AlarmEventMessage[])}
	 * for every listener with its changed messages.
	 * 
	 * @param changedMessages
	 */
	protected void fireInitServiceListeners(AlarmEventMessage[] changedMessages) {
		// Every listener gets the same array instance.
		for (Iterator iter = this.getAlarmServiceListeners().iterator(); iter
				.hasNext();) {
			((IAlarmServiceListener) iter.next())
					.initServiceMessages(changedMessages);
		}
	}

	public abstract void notifyBufferInitialized(
			AlarmEventMessage[] allMessages);

	public abstract void notifyBufferChange(AlarmBufferChangeEvent changeEvent);

	public abstract int getBufferType();

}
