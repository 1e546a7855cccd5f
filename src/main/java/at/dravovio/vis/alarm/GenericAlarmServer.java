/*
 * Polls alarm categories on a daemon thread. Every POLLINGRATE milliseconds it refreshes each
 * configured category that is active and posts the alarms the category returns to the dispatcher's
 * queue. A failed refresh is logged and reported to the registered listeners. Subclasses fill
 * categories and the parameters table, whose upper-case keys are the only names setParameter
 * accepts. Activation, deletion and alarm reading are delegated to the categories themselves.
 */
package at.dravovio.vis.alarm;

import at.dravovio.sys.log.Category;
import at.dravovio.util.ParamChecker;
import at.dravovio.util.xml.XMLHelper;
import at.dravovio.vis.dacc.CommunicationException;
import at.dravovio.vis.dacc.InvalidParamException;
import at.dravovio.vis.dacc.InvalidParamValueException;
import at.dravovio.vis.dacc.Project;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Base of the alarm servers. Its thread refreshes every active category each POLLINGRATE ms and
 * posts the alarms that changed to the dispatcher's queue.
 */
public abstract class GenericAlarmServer implements AlarmServer {

	protected static Category logger = Category.getInstance(GenericAlarmServer.class);

	/** parameters by upper-case name, the values Integers */
	protected Hashtable parameters = new Hashtable();
	/** the configured categories */
	protected Vector categories = new Vector();

	private final Project project;
	private final AlarmDispatcher alarmDispatcher;
	private final String name;
	/**
	 * Each listener is told of every failed refresh.
	 */
	private final Vector refreshListeners = new Vector();
	private Thread thread;

	public GenericAlarmServer(Project project, AlarmDispatcher alarmDispatcher, String name) {
		this.project = project;
		this.alarmDispatcher = alarmDispatcher;
		this.name = name;
	}

	/**
	 * @throws InstantiationException unless server is an instance of expected
	 */
	public static void checkAlarmServer(AlarmServer server, Class expected)
			throws InstantiationException {
		// A null server also fails, since isInstance(null) is false.
		if (!expected.isInstance(server)) {
			String reason = "GenericAlarmServer.checkAlarmServer: AlarmServer '" + server
					+ "' is not a " + expected.getName() + "!";
			logger.warn(reason);
			throw new InstantiationException(reason);
		}
	}

	public Project getProject() {
		return project;
	}

	public AlarmDispatcher getAlarmDispatcher() {
		return alarmDispatcher;
	}

	public String getName() {
		return name;
	}

	/**
	 * A second start while running has no effect; the thread is a daemon.
	 */
	public synchronized void startServer() {
		if (thread == null) {
			thread = new Thread(this, "ALARMSERVER_" + name);
			thread.setDaemon(true);
			thread.start();
		}
	}

	public synchronized void stopServer() {
		if (thread != null) {
			thread.interrupt();
			thread = null;
		}
	}

	public synchronized boolean isRunning() {
		return thread != null;
	}

	/**
	 * The thread sleeps before each pass, so the first refresh comes one POLLINGRATE after
	 * startServer. POLLINGRATE is read again on every pass, so a new value takes effect at the
	 * next sleep. For example, 1000 gives one pass per second plus the time the refreshes take.
	 */
	public void run() {
		while (!Thread.currentThread().isInterrupted()) {
			try {
				Thread.sleep(((Integer) parameters.get("POLLINGRATE")).intValue());
			} catch (InterruptedException e) {
				return;
			}
			// Works on a copy of the categories and skips the inactive ones.
			Object[] configured = getConfiguredCategories().toArray();
			for (int i = 0; i < configured.length; i++) {
				AlarmCategory category = (AlarmCategory) configured[i];
				if (category.isActive()) {
					refresh(category);
				}
			}
		}
	}

	/**
	 * Posts each alarm that refreshAlarms returns to the dispatcher's queue, in order; a null
	 * result posts nothing. An exception is logged and passed to every listener, so one failing
	 * category does not stop the other categories or the thread.
	 */
	private void refresh(AlarmCategory category) {
		try {
			Vector alarms = category.refreshAlarms();
			for (int i = 0; alarms != null && i < alarms.size(); i++) {
				alarmDispatcher.getAlarmQueue().postAlarm((Alarm) alarms.elementAt(i));
			}
		} catch (Exception e) {
			logger.warn("GenericAlarmServer.run: Can't refresh category '"
					+ category.getCategory() + "': " + e);
			Object[] listeners = refreshListeners.toArray();
			for (int i = 0; i < listeners.length; i++) {
				((IAlarmCategoryRefreshExceptionListener) listeners[i])
						.refreshAlarmsExceptionOccured(category, e);
			}
		}
	}

	public void removeCategory(AlarmCategory alarmCategory) {
		categories.removeElement(alarmCategory);
	}

	public void removeAllCategories() {
		categories.removeAllElements();
	}

	/**
	 * The copy is made while holding the Vector's own lock, so no change can interleave with the
	 * copying.
	 */
	public Vector getConfiguredCategories() {
		synchronized (categories) {
			return new Vector(categories);
		}
	}

	public boolean isCategoryConfigured(AlarmCategory category) {
		return categories.contains(category);
	}

	public void activateCategory(AlarmCategory alarmCategory) throws IOException,
			CommunicationException {
		alarmCategory.activate();
	}

	/**
	 * Stops at the first category that throws; the categories before it stay active.
	 */
	public void activateAllCategories() throws IOException, CommunicationException {
		Object[] configured = getConfiguredCategories().toArray();
		for (int i = 0; i < configured.length; i++) {
			((AlarmCategory) configured[i]).activate();
		}
	}

	public boolean isCategoryActive(AlarmCategory alarmCategory) {
		return alarmCategory.isActive();
	}

	public void deactivateCategory(AlarmCategory alarmCategory) throws IOException,
			CommunicationException {
		alarmCategory.deactivate();
	}

	/**
	 * Unlike activateAllCategories, this goes on past failures and logs each one.
	 */
	public void deactivateAllCategories() {
		Object[] configured = getConfiguredCategories().toArray();
		for (int i = 0; i < configured.length; i++) {
			try {
				((AlarmCategory) configured[i]).deactivate();
			} catch (Exception e) {
				logger.warn("GenericAlarmServer.deactivateAllCategories: " + e);
			}
		}
	}

	public Vector getAlarms(AlarmCategory category) {
		return category.getAlarms();
	}

	/**
	 * Collects the alarms of every configured category, whether or not it is active.
	 */
	public Vector getAllAlarms() {
		Vector alarms = new Vector();
		Object[] configured = getConfiguredCategories().toArray();
		for (int i = 0; i < configured.length; i++) {
			alarms.addAll(((AlarmCategory) configured[i]).getAlarms());
		}
		return alarms;
	}

	public void deleteAlarm(Alarm alarm) throws IOException, CommunicationException {
		alarm.getCategory().deleteAlarm(alarm);
	}

	public void deleteAlarms(AlarmCategory category) throws IOException, CommunicationException {
		category.deleteAlarms();
	}

	/**
	 * Like activateAllCategories, this stops at the first category that throws.
	 */
	public void deleteAllAlarms() throws IOException, CommunicationException {
		Object[] configured = getConfiguredCategories().toArray();
		for (int i = 0; i < configured.length; i++) {
			((AlarmCategory) configured[i]).deleteAlarms();
		}
	}

	public void addAlarmCategoryRefreshExceptionListener(
			IAlarmCategoryRefreshExceptionListener listener) {
		refreshListeners.addElement(listener);
	}

	public void removeAlarmCategoryRefreshExceptionListener(
			IAlarmCategoryRefreshExceptionListener listener) {
		refreshListeners.removeElement(listener);
	}

	public void removeAllAlarmCategoryRefreshExceptionListeners() {
		refreshListeners.removeAllElements();
	}

	/** Sets a parameter of whole milliseconds; the names are those in parameters. */
	public void setParameter(String parameter, String value) throws InvalidParamException,
			InvalidParamValueException {
		// Only names already present in parameters pass the check, matched whatever their case.
		// The value replaces the one stored under the upper-case name. For example, "pollingrate"
		// with "500" stores 500 under POLLINGRATE, while "1.5" or "" throws
		// InvalidParamValueException.
		ParamChecker.checkParameter(parameter, parameters, getClass().getName());
		try {
			parameters.put(parameter.toUpperCase(), Integer.valueOf(value));
		} catch (NumberFormatException e) {
			throw new InvalidParamValueException("GenericAlarmServer.setParameter: Value '"
					+ value + "' not applicable with parameter '" + parameter + "'!");
		}
	}

	public String getParameter(String parameter) throws InvalidParamException {
		ParamChecker.checkParameter(parameter, parameters, getClass().getName());
		// Returns the Integer's decimal text.
		return parameters.get(parameter.toUpperCase()).toString();
	}

	/**
	 * Enumerates the upper-case names.
	 */
	public Enumeration getSupportedParameters() {
		return parameters.keys();
	}

	public void appendXMLConfig(StringBuffer sb, int depth) {
		XMLHelper.appendTabs(sb, depth);
		sb.append("<alarmserver class=\"" + getClass().getName() + "\" name=\"" + XMLHelper.escapeAttribute(name) + "\">\n");
		XMLHelper.appendXMLConfig(sb, getConfiguredCategories().elements(), depth + 1);
		XMLHelper.appendTabs(sb, depth);
		sb.append("</alarmserver>\n");
	}
}
