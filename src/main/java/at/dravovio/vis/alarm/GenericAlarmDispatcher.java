/*
 * Routes alarms from servers to consumers. Servers post to this dispatcher's queue, and its daemon
 * thread copies each alarm onto the queue of every consumer that has the alarm's category
 * configured. It also creates servers and consumers by class name through reflection and registers
 * them under names that must be unique. It writes the whole tree as XML configuration.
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
 * Dispatches the alarms that its servers post to its queue: its thread hands each alarm to the
 * consumers that have the alarm's category configured.
 */
public class GenericAlarmDispatcher implements AlarmDispatcher {

	private static Category logger = Category.getInstance(GenericAlarmDispatcher.class);

	private final Project project;
	private final String name;
	/**
	 * Filled by the servers (see GenericAlarmServer.refresh); only run takes from it.
	 */
	private final AlarmQueue alarmQueue = new AlarmQueue();
	private final Vector servers = new Vector();
	private final Vector consumers = new Vector();
	private Thread thread;

	public GenericAlarmDispatcher(Project project, String name) {
		this.project = project;
		this.name = name;
	}

	/**
	 * A second start while running has no effect; the thread is a daemon.
	 */
	public synchronized void startDispatcher() {
		if (thread == null) {
			thread = new Thread(this, "ALARMDISPATCHER_" + name);
			thread.setDaemon(true);
			thread.start();
		}
	}

	public synchronized void stopDispatcher() {
		if (thread != null) {
			thread.interrupt();
			thread = null;
		}
	}

	public synchronized boolean isRunning() {
		return thread != null;
	}

	/**
	 * Every matching consumer gets the same Alarm object, and consuming happens on each consumer's
	 * own thread. The consumer list is snapshot for each alarm, so adding or removing a consumer
	 * affects only later alarms.
	 */
	public void run() {
		while (!Thread.currentThread().isInterrupted()) {
			Alarm alarm;
			try {
				alarm = alarmQueue.waitAlarm();
			} catch (InterruptedException e) {
				return;
			}
			Object[] all = consumers.toArray();
			for (int i = 0; i < all.length; i++) {
				AlarmConsumer consumer = (AlarmConsumer) all[i];
				if (consumer.isCatgoryConfigured(alarm.getCategory())) {
					consumer.getAlarmQueue().postAlarm(alarm);
				}
			}
		}
	}

	public Project getProject() {
		return project;
	}

	public String getName() {
		return name;
	}

	public AlarmQueue getAlarmQueue() {
		return alarmQueue;
	}

	/**
	 * Loads the class and calls its constructor taking (Project, AlarmDispatcher, String), passing
	 * this dispatcher. A missing class or constructor, or a constructor that throws, is logged and
	 * rethrown as InstantiationException.
	 */
	private Object create(String className, String objectName) throws InstantiationException {
		try {
			return Class.forName(className)
					.getConstructor(Project.class, AlarmDispatcher.class, String.class)
					.newInstance(project, this, objectName);
		} catch (Exception e) {
			String reason = "GenericAlarmDispatcher: Can't create '" + className + "' ("
					+ objectName + "): " + e;
			logger.error(reason);
			throw new InstantiationException(reason);
		}
	}

	public AlarmServer createAlarmServer(String alarmServerClass, String alarmServerName)
			throws InstantiationException {
		// If the name is taken, addAlarmServer throws and the new object is dropped without being
		// registered.
		AlarmServer server = (AlarmServer) create(alarmServerClass, alarmServerName);
		addAlarmServer(server);
		return server;
	}

	/**
	 * Names must be unique within the dispatcher and are compared case-sensitively with equals;
	 * getName must not return null.
	 */
	public void addAlarmServer(AlarmServer alarmServer) throws InstantiationException {
		if (getAlarmServer(alarmServer.getName()) != null) {
			throw new InstantiationException("GenericAlarmDispatcher.addAlarmServer: '"
					+ alarmServer.getName() + "' exists already!");
		}
		servers.addElement(alarmServer);
	}

	public AlarmServer getAlarmServer(String alarmServerName) {
		Object[] all = servers.toArray();
		for (int i = 0; i < all.length; i++) {
			// The first server with that name wins; returns null when no server matches.
			if (((AlarmServer) all[i]).getName().equals(alarmServerName)) {
				return (AlarmServer) all[i];
			}
		}
		return null;
	}

	/**
	 * Enumerates a copy, so it stays valid while servers are added or removed.
	 */
	public Enumeration getAlarmServer() {
		return new Vector(servers).elements();
	}

	public void removeAlarmServer(String alarmServerName) {
		// An unknown name finds null, and then nothing is removed.
		servers.removeElement(getAlarmServer(alarmServerName));
	}

	public void removeAlarmServer(AlarmServer alarmServer) {
		servers.removeElement(alarmServer);
	}

	public void removeAllAlarmServer() {
		servers.removeAllElements();
	}

	public AlarmConsumer createAlarmConsumer(String alarmConsumerClass, String consumerName)
			throws InstantiationException {
		// As with servers, a duplicate name leaves the created consumer unregistered.
		AlarmConsumer consumer = (AlarmConsumer) create(alarmConsumerClass, consumerName);
		addAlarmConsumer(consumer);
		return consumer;
	}

	public void addAlarmConsumer(AlarmConsumer alarmConsumer) throws InstantiationException {
		if (getAlarmConsumer(alarmConsumer.getName()) != null) {
			throw new InstantiationException("GenericAlarmDispatcher.addAlarmConsumer: '"
					+ alarmConsumer.getName() + "' exists already!");
		}
		consumers.addElement(alarmConsumer);
	}

	public AlarmConsumer getAlarmConsumer(String alarmConsumerName) {
		Object[] all = consumers.toArray();
		for (int i = 0; i < all.length; i++) {
			if (((AlarmConsumer) all[i]).getName().equals(alarmConsumerName)) {
				return (AlarmConsumer) all[i];
			}
		}
		return null;
	}

	public Enumeration getAlarmConsumer() {
		return new Vector(consumers).elements();
	}

	public void removeAlarmConsumer(String alarmConsumerName) {
		consumers.removeElement(getAlarmConsumer(alarmConsumerName));
	}

	public void removeAlarmConsumer(AlarmConsumer consumer) {
		consumers.removeElement(consumer);
	}

	public void removeAllAlarmConsumer() {
		consumers.removeAllElements();
	}

	public void setParameter(String parameter, String value) throws InvalidParamException,
			InvalidParamValueException {
		throw new InvalidParamException("GenericAlarmDispatcher.setParameter: '" + parameter
				+ "' not supported!");
	}

	public String getParameter(String parameter) throws InvalidParamException {
		throw new InvalidParamException("GenericAlarmDispatcher.getParameter: '" + parameter
				+ "' not supported!");
	}

	public Enumeration getSupportedParameters() {
		return null;
	}

	/**
	 * Writes the servers before the consumers, each one tab level deeper than the dispatcher
	 * element.
	 */
	public void appendXMLConfig(StringBuffer sb, int depth) {
		XMLHelper.appendTabs(sb, depth);
		sb.append("<alarmdispatcher class=\"" + getClass().getName() + "\" name=\"" + XMLHelper.escapeAttribute(name) + "\">\n");
		XMLHelper.appendXMLConfig(sb, servers.elements(), depth + 1);
		XMLHelper.appendXMLConfig(sb, consumers.elements(), depth + 1);
		XMLHelper.appendTabs(sb, depth);
		sb.append("</alarmdispatcher>\n");
	}
}
