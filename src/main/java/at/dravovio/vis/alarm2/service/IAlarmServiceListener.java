package at.dravovio.vis.alarm2.service;

import at.dravovio.vis.alarm2.dispatch.AlarmEventMessage;

/**
 * Defines all necessary methods for a listener of an <code>IAlarmService</code>.
 * This interface is the only part of the AL service that a class which wants
 * to receive information about new alarms has to know about.
 * 
 */
public interface IAlarmServiceListener {

	/**
	 * This method is called when new messages are added to the service this
	 * listener is attached to.
	 * 
	 * @param changedMessages
	 */
	void notify(AlarmEventMessage[] changedMessages);

	/**
	 * This method gets called when the listener is registered at a service or
	 * the service's messages are (re)initialized. It passes every message in
	 * the service to the listener.
	 * @param allMessages all messages in the service
	 */
	void initServiceMessages(AlarmEventMessage[] allMessages);

}
