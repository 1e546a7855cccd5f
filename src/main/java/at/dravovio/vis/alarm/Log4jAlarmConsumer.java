package at.dravovio.vis.alarm;

import at.dravovio.vis.dacc.Project;

public class Log4jAlarmConsumer extends GenericAlarmConsumer {

	/**
	 * The constructor <code>Log4jAlarmConsumer</code> initialises the AlarmConsumer.
	 * This AlarmConsumer writes each consumed alarm to standard output.
	 */
	public Log4jAlarmConsumer(Project project, AlarmDispatcher dispatcher, String consumerName) {
		super(project, dispatcher, consumerName);		
	}
	
	public void consumeAlarm(final Alarm alarm) {
		
		// Writes to standard output, not to a logger. The alarm must have a non-null category.
		System.out.println("Log4jAlarmConsumer.consumeAlarm: category '" + alarm.getCategory().getCategory() +
							"' alarm '" + alarm + "'");
		
	}
	
	/**
	 * startup and dispose have nothing to acquire or release.
	 */
	public void startup() throws Exception {
		
	}
	
	public void dispose() {
		
	}
}
