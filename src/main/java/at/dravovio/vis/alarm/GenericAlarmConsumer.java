/*
 * Runs one worker thread per consumer that takes alarms from its own queue, which the dispatcher
 * fills. Each alarm is passed to the subclass's consumeAlarm only when its category is configured
 * here and every consume condition matches. startConsumer calls startup and then starts the
 * thread. stopConsumer interrupts the thread and calls dispose. The categories and conditions are
 * Vectors that other threads may change while the thread reads them.
 */
package at.dravovio.vis.alarm;

import at.dravovio.sys.log.Category;
import at.dravovio.util.xml.XMLHelper;
import at.dravovio.vis.dacc.InvalidParamException;
import at.dravovio.vis.dacc.InvalidParamValueException;
import at.dravovio.vis.dacc.Project;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Base of the alarm consumers. Its thread takes the alarms the dispatcher posts to its queue and
 * hands each alarm of a configured category to consumeAlarm, when all consume conditions match.
 */
public abstract class GenericAlarmConsumer implements AlarmConsumer {

	private static Category logger = Category.getInstance(GenericAlarmConsumer.class);

	private final Project project;
	private final AlarmDispatcher alarmDispatcher;
	private final String name;
	/**
	 * The dispatcher's thread posts to this queue; only run takes from it.
	 */
	private final AlarmQueue alarmQueue = new AlarmQueue();
	private final Vector categories = new Vector();
	private final Vector consumeConditions = new Vector();
	private Thread thread;

	public GenericAlarmConsumer(Project project, AlarmDispatcher alarmDispatcher, String name) {
		this.project = project;
		this.alarmDispatcher = alarmDispatcher;
		this.name = name;
	}

	/** Handles one alarm of a configured category. */
	public abstract void consumeAlarm(Alarm alarm);

	/** Runs when the consumer starts. */
	public abstract void startup() throws Exception;

	/** Runs when the consumer stops. */
	public abstract void dispose();

	public Project getProject() {
		return project;
	}

	public AlarmDispatcher getAlarmDispatcher() {
		return alarmDispatcher;
	}

	public String getName() {
		return name;
	}

	public AlarmQueue getAlarmQueue() {
		return alarmQueue;
	}

	/**
	 * startup runs before the thread exists. If startup throws, the error is only logged and the
	 * thread starts anyway. A second call while the consumer is running does nothing.
	 */
	public synchronized void startConsumer() {
		if (thread == null) {
			try {
				startup();
			} catch (Exception e) {
				logger.error("GenericAlarmConsumer.startConsumer: '" + name + "' startup failed: " + e);
			}
			// A daemon thread, so a running consumer does not keep the JVM alive.
			thread = new Thread(this, "ALARMCONSUMER_" + name);
			thread.setDaemon(true);
			thread.start();
		}
	}

	/**
	 * dispose runs at once in the caller's thread. The worker ends when waitAlarm is interrupted
	 * or at its next loop check, so a consumeAlarm call may still be finishing at that moment.
	 */
	public synchronized void stopConsumer() {
		if (thread != null) {
			thread.interrupt();
			thread = null;
			dispose();
		}
	}

	public synchronized boolean isRunning() {
		return thread != null;
	}

	public void run() {
		while (!Thread.currentThread().isInterrupted()) {
			Alarm alarm;
			try {
				alarm = alarmQueue.waitAlarm();
			} catch (InterruptedException e) {
				return;
			}
			// The category is checked again when the alarm is taken, so an alarm posted before its
			// category was removed is skipped. The conditions are evaluated without reference to
			// the alarm.
			if (isCatgoryConfigured(alarm.getCategory()) && conditionsMatch()) {
				try {
					consumeAlarm(alarm);
				} catch (Exception e) {
					logger.error("GenericAlarmConsumer.run: '" + name + "' can't consume " + alarm + ": " + e);
				}
			}
		}
	}

	/**
	 * Returns true only if every condition matches, and also when there are none. It loops over an
	 * array snapshot, so conditions added or removed meanwhile do not disturb the loop.
	 */
	private boolean conditionsMatch() {
		Object[] conditions = consumeConditions.toArray();
		for (int i = 0; i < conditions.length; i++) {
			if (!((AlarmConsumeCondition) conditions[i]).isMatching()) {
				return false;
			}
		}
		return true;
	}

	/** A null category or one configured already is left out. */
	public void addCategory(AlarmCategory alarmCategory) {
		if (alarmCategory != null && !categories.contains(alarmCategory)) {
			categories.addElement(alarmCategory);
		}
	}

	public void removeCategory(AlarmCategory alarmCategory) {
		categories.removeElement(alarmCategory);
	}

	public void removeAllCategories() {
		categories.removeAllElements();
	}

	/**
	 * Returns a copy; changes to it do not reach the consumer.
	 */
	public Vector getConfiguredCategories() {
		return new Vector(categories);
	}

	/** Matches with equals, so a category built from the same configuration counts. */
	public boolean isCatgoryConfigured(AlarmCategory category) {
		return categories.contains(category);
	}

	public void addConsumeCondition(AlarmConsumeCondition consumeCondition) {
		consumeConditions.addElement(consumeCondition);
	}

	public void removeConsumeCondition(AlarmConsumeCondition consumeCondition) {
		consumeConditions.removeElement(consumeCondition);
	}

	public void removeAllConsumeConditions() {
		consumeConditions.removeAllElements();
	}

	public Vector getConsumeConditions() {
		return new Vector(consumeConditions);
	}

	public void setParameter(String parameter, String value) throws InvalidParamException,
			InvalidParamValueException {
		throw new InvalidParamException("GenericAlarmConsumer.setParameter: '" + parameter
				+ "' not supported!");
	}

	public String getParameter(String parameter) throws InvalidParamException {
		throw new InvalidParamException("GenericAlarmConsumer.getParameter: '" + parameter
				+ "' not supported!");
	}

	public Enumeration getSupportedParameters() {
		return null;
	}

	/**
	 * Nests the categories and then the conditions one tab level deeper inside the alarmconsumer
	 * element.
	 */
	public void appendXMLConfig(StringBuffer sb, int depth) {
		XMLHelper.appendTabs(sb, depth);
		sb.append("<alarmconsumer class=\"" + getClass().getName() + "\" name=\"" + XMLHelper.escapeAttribute(name) + "\">\n");
		XMLHelper.appendXMLConfig(sb, categories.elements(), depth + 1);
		XMLHelper.appendXMLConfig(sb, consumeConditions.elements(), depth + 1);
		XMLHelper.appendTabs(sb, depth);
		sb.append("</alarmconsumer>\n");
	}
}
