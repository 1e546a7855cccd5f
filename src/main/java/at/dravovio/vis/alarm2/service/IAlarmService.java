package at.dravovio.vis.alarm2.service;

import at.dravovio.vis.alarm2.dispatch.buffer.IAlarmBufferListener;

/**
 * Implementations either keep listeners or throw UnsupportedOperationException on add and remove,
 * so registration cannot be assumed to work.
 */
public interface IAlarmService extends IAlarmBufferListener {

	/**
	 * Indicates this service that the first messages are transmitted from the
	 * buffer. This method has to be called from the initial initialization
	 * phase of this service so that it can start running
	 */
	void startService();

	/**
	 * Stops this service from running. No changes at the buffer are forwarded
	 * to the listeners of this service.
	 */
	void stopService();

	/**
	 * Indicates if the service is started or not. If it returns
	 * <code>true</code> then this means it is running, if the return value is
	 * <code>false</code> then the service is stopped.
	 * 
	 * @return
	 */
	boolean isStarted();

	/**
	 * Adds a new AlarmServiceListener which will be updated when messages
	 * change
	 * 
	 * @param listener
	 */
	void addAlarmServiceListener(IAlarmServiceListener listener);

	/**
	 * Removes a AlarmServiceListener from this AlarmService. The listener does
	 * not get updates of the messages any more.
	 * 
	 * @param listener
	 */
	void removeAlarmServiceListener(IAlarmServiceListener listener);

}
