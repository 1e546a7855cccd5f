package at.dravovio.vis.alarm.proxy.m1;

import at.dravovio.sys.common.module.EhdEntry;
import at.dravovio.sys.common.module.EhdEntryOption;
import at.dravovio.sys.common.module.EhdEntryState;
import at.dravovio.sys.common.module.EhdList;
import at.dravovio.sys.common.module.EhdModule;
import at.dravovio.sys.common.net.AuthenticationException;
import at.dravovio.sys.common.smi.EhdGetEventListReply;
import at.dravovio.sys.common.smi.RpcReplyException;
import at.dravovio.sys.log.Category;
import at.dravovio.util.HashCodeCalculator;
import at.dravovio.util.xml.XMLHelper;
import at.dravovio.vis.alarm.Alarm;
import at.dravovio.vis.alarm.AlarmCategory;
import at.dravovio.vis.alarm.AlarmServer;
import at.dravovio.vis.alarm.AlarmState;
import at.dravovio.vis.alarm.GenericAlarmServer;
import at.dravovio.vis.alarm.NotSupportedCategoryException;
import at.dravovio.vis.dacc.CommunicationException;
import at.dravovio.vis.dacc.DataSource;
import at.dravovio.vis.dacc.GenericDataSource;
import at.dravovio.vis.dacc.InvalidParamException;
import at.dravovio.vis.dacc.InvalidParamValueException;
import at.dravovio.vis.dacc.Project;
import at.dravovio.vis.dacc.proxy.m1.M1DataSource;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This class holds all data necessary for one specific alarm category. It
 * addresses this category to the M1 and processes the incoming events. All
 * events are parsed, changed to the internally used 'at.dravovio.vis.alarm.*'
 * framework and cached. This class is project dependant.
 */
public final class EhdAlarmCategory implements AlarmCategory {

	/**
	 * Default EHD category system error.
	 */
	public static final String CATEGORY_SYSTEM_ERROR = "system error";

	/**
	 * Default EHD category application error.
	 */
	public static final String CATEGORY_APPLICATION_ERROR = "application error";

	/**
	 * Default EHD category application warning.
	 */
	public static final String CATEGORY_APPLICATION_WARNING = "application warning";

	/**
	 * Default EHD category application info.
	 */
	public static final String CATEGORY_APPLICATION_INFO = "application info";

	/**
	 * User EHD category 1.
	 */
	public static final String CATEGORY_USER_1 = "user 1";

	/**
	 * User EHD category 2.
	 */
	public static final String CATEGORY_USER_2 = "user 2";

	/**
	 * User EHD category 3.
	 */
	public static final String CATEGORY_USER_3 = "user 3";

	/**
	 * User EHD category 4.
	 */
	public static final String CATEGORY_USER_4 = "user 4";

	/**
	 * User EHD category 5.
	 */
	public static final String CATEGORY_USER_5 = "user 5";

	/**
	 * User EHD category 6.
	 */
	public static final String CATEGORY_USER_6 = "user 6";

	/**
	 * Count of IO Exceptions which are allowed, until the category has to be
	 * restarted.
	 */
	private int cntIOExceptionsAllowed = 3;

	/**
	 * Declared before the predefined instances so the static block below finds it initialised. Its
	 * order sets the lookup order for isSupportedCategory and getCategoryId.
	 */
	private static Vector supportedCategories = new Vector();

	/**
	 * Default EHD category system error.
	 */
	public static EhdAlarmCategory SYSTEM_ERROR = new EhdAlarmCategory(
			CATEGORY_SYSTEM_ERROR, 1);

	/**
	 * Default EHD category application error.
	 */
	public static EhdAlarmCategory APPLICATION_ERROR = new EhdAlarmCategory(
			CATEGORY_APPLICATION_ERROR, 2);

	/**
	 * Default EHD category application warning.
	 */
	public static EhdAlarmCategory APPLICATION_WARNING = new EhdAlarmCategory(
			CATEGORY_APPLICATION_WARNING, 3);

	/**
	 * Default EHD category application info.
	 */
	public static EhdAlarmCategory APPLICATION_INFO = new EhdAlarmCategory(
			CATEGORY_APPLICATION_INFO, 4);

	/**
	 * User EHD category 1.
	 */
	public static EhdAlarmCategory USER_1 = new EhdAlarmCategory(CATEGORY_USER_1,
			5);

	/**
	 * User EHD category 2.
	 */
	public static EhdAlarmCategory USER_2 = new EhdAlarmCategory(CATEGORY_USER_2,
			6);

	/**
	 * User EHD category 3.
	 */
	public static EhdAlarmCategory USER_3 = new EhdAlarmCategory(CATEGORY_USER_3,
			7);

	/**
	 * User EHD category 4.
	 */
	public static EhdAlarmCategory USER_4 = new EhdAlarmCategory(CATEGORY_USER_4,
			8);

	/**
	 * User EHD category 5.
	 */
	public static EhdAlarmCategory USER_5 = new EhdAlarmCategory(CATEGORY_USER_5,
			9);

	/**
	 * User EHD category 6.
	 */
	public static EhdAlarmCategory USER_6 = new EhdAlarmCategory(CATEGORY_USER_6,
			10);

	static {
		// This block must stay below the ten predefined fields; placed above them it would add
		// null elements.
		supportedCategories.addElement(SYSTEM_ERROR);
		supportedCategories.addElement(APPLICATION_ERROR);
		supportedCategories.addElement(APPLICATION_WARNING);
		supportedCategories.addElement(APPLICATION_INFO);
		supportedCategories.addElement(USER_1);
		supportedCategories.addElement(USER_2);
		supportedCategories.addElement(USER_3);
		supportedCategories.addElement(USER_4);
		supportedCategories.addElement(USER_5);
		supportedCategories.addElement(USER_6);
	}

	/**
	 * Initialised after the predefined instances above, so it is still null while they are
	 * constructed; the private constructor must not log.
	 */
	private static Category logger = Category
			.getInstance(EhdAlarmCategory.class);

	/**
	 * Default timeout for EHD L_GETEVENT_LIST requests.
	 */
	public static final int DEF_TIMEOUT = 10 * 1000;

	/**
	 * Minumum timeout for EHD L_GETEVENT_LIST requests.
	 */
	public static final int MIN_TIMEOUT = 2 * 1000;

	/**
	 * Default count of entries per category.
	 */
	public static final int DEF_MAX_ALARM_ENTRIES = 100;

	/**
	 * Minumum count of entries per category.
	 */
	public static final int MIN_MAX_ALARM_ENTRIES = 20;

	private EhdModule ehdModule = null;

	private EhdList ehdList = null;

	/**
	 * Stores all Alarm entries of this category in cache. They are parsed and
	 * delivered on request.
	 */
	private Vector alarms = new Vector();

	/**
	 * Member for indicating the first run.
	 */
	private boolean initEntries = true;

	/**
	 * Reference of the project within which the category is running.
	 */
	private Project project = null;

	/**
	 * Reference to the alarm server handling this category.
	 */
	private AlarmServer alarmServer = null;

	/**
	 * Name of the data source on which the category is connected to the M1.
	 */
	private String dataSourceName = null;

	/**
	 * Timeout of this category for returning from fetching the events.
	 */
	private int timeout = 0;

	private M1DataSource dataSource = null;

	/**
	 * Name of the category.
	 */
	private String category = null;

	/**
	 * Id of the category.
	 */
	private int id = 0;

	/**
	 * Priority of the category. TODO use this member.
	 */
	private int priority = 0;

	/**
	 * Max entries which can be cached for this category.
	 */
	private int maxAlarmEntries = 0;

	/**
	 * Has this category been activated.
	 */
	private boolean activated = false;

	/**
	 * Save count of occured IO Exceptions.
	 */
	private int cntIOExceptions = 0;

	/**
	 * Use this constructor for pre-defined categories.
	 * 
	 * @param category
	 *            Name of the category.
	 * @param id
	 *            Id of the category.
	 */
	private EhdAlarmCategory(String category, int id) {
		this.category = category;
		this.id = id;
	}

	/**
	 * Get an instance of this special category to handle incoming EHD events.
	 * The only categories accepted are the ones listed in this class.
	 * 
	 * @param project
	 *            Object of the project the category belongs to.
	 * @param alarmServer
	 *            Object of the alarm server. The server where this instance is
	 *            used.
	 * @param params
	 *            Category name, data source name, timeout in ms, priority and
	 *            max entries in cache.
	 * @throws InstantiationException
	 *             Is thrown if one of the parameters are invalid.
	 */
	public EhdAlarmCategory(Project project, AlarmServer alarmServer,
			String[] params) throws InstantiationException {
		this.project = project;
		this.alarmServer = alarmServer;
		checkProject(this.project);
		GenericAlarmServer.checkAlarmServer(this.alarmServer, EhdAlarmServer.class);
		setParams(params);
	}

	/**
	 * Get an instance of this special category to handle incoming EHD events.
	 * The only categories accepted are the ones listed in this class.
	 * 
	 * @param project
	 *            Object of the project the category belongs to.
	 * @param params
	 *            Category name, data source name, timeout in ms, priority and
	 *            max entries in cache.
	 * @throws InstantiationException
	 *             Is thrown if one of the parameters are invalid.
	 */
	public EhdAlarmCategory(Project project, String[] params)
			throws InstantiationException {
		// No alarm server is set here, so alarms created by this instance carry a null server.
		this.project = project;
		checkProject(this.project);
		setParams(params);
	}

	/**
	 * Get an instance of this special category to handle incoming EHD events.
	 * The only categories accepted are the ones listed in this class.
	 * 
	 * @param project
	 *            Object of the project the category belongs to.
	 * @param alarmServer
	 *            Object of the alarm server. The server where this instance is
	 *            used.
	 * @param category
	 *            Category name of the alarm.
	 * @param dataSource
	 *            The datasource for connecting to a M1.
	 * @param timeout
	 *            Timeout in ms for receiving alarms.
	 * @param priority
	 *            Priority of this category.
	 * @param maxAlarmEntries
	 *            Max entries in cache. Oldest will be overwritten.
	 * @throws InstantiationException
	 *             Is thrown if one of the parameters are invalid.
	 */
	public EhdAlarmCategory(Project project, AlarmServer alarmServer,
			String category, M1DataSource dataSource, int timeout,
			int priority, int maxAlarmEntries) throws InstantiationException {
		this.project = project;
		this.alarmServer = alarmServer;
		checkProject(this.project);
		GenericAlarmServer.checkAlarmServer(this.alarmServer, EhdAlarmServer.class);
		String[] params = new String[5];
		params[0] = category;
		// dataSource must not be null and must also be a GenericDataSource for this cast.
		params[1] = ((GenericDataSource) dataSource).getName();
		params[2] = Integer.toString(timeout);
		params[3] = Integer.toString(priority);
		params[4] = Integer.toString(maxAlarmEntries);
		setParams(params);
	}

	/**
	 * Two categories are equal when project, category name and data source name match.
	 */
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (obj instanceof EhdAlarmCategory) {
			Project tmpProject = ((EhdAlarmCategory) obj).getProject();
			String tmpCategory = ((EhdAlarmCategory) obj).getCategory();
			String tmpDataSourceName = ((EhdAlarmCategory) obj)
					.getDataSourceName();
			if (!project.equals(tmpProject)) {
				return false;
			}
			if (!category.equals(tmpCategory)) {
				return false;
			}
			if (!dataSourceName.equals(tmpDataSourceName)) {
				return false;
			}
			return true;
		}
		return false;
	}

	public int hashCode() {
		// Uses exactly the three fields compared in equals; id, timeout, priority and max entries
		// are left out of both and must stay out of both.
		int hc = HashCodeCalculator.getInstance()
				.getHashCodeForObject(17, project);
		hc = HashCodeCalculator.getInstance()
				.getHashCodeForObject(hc, category);
		hc = HashCodeCalculator.getInstance()
				.getHashCodeForObject(hc, dataSourceName);
		return hc;
	}

	public Project getProject() {
		return project;
	}

	public AlarmServer getAlarmServer() {
		return alarmServer;
	}

	public final String getCategory() {
		return category;
	}

	public int getId() {
		return id;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public String getDataSourceName() {
		return dataSourceName;
	}

	public int getTimeout() {
		return timeout;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public int getMaxAlarmEntries() {
		return maxAlarmEntries;
	}

	public void activate() throws IOException, CommunicationException {
		// A second call only logs a warning and returns.
		if (activated) {
			String logMsg = "EhdAlarmCategory.activate: '" + category
					+ "' already activated!";
			logger.warn(logMsg);
			return;
		}
		try {
			// The data source is looked up again by name, not taken from construction time.
			dataSource = checkDatasource(project, dataSourceName);
		} catch (InstantiationException ex) {
			throw new CommunicationException(ex);
		}
		// A data source that is not connected fails activation at once.
		if (!dataSource.isConnected()) {
			String logMsg = "EhdAlarmCategory.activate: Datasource of '"
					+ category + "' not connected!";
			logger.warn(logMsg);
			throw new CommunicationException(logMsg);
		}
		try {
			ehdModule = dataSource.getEhdModule();
			ehdList = ehdModule.createEhdList(id);
		} catch (Exception ex) {
			throw new CommunicationException(ex);
		}
		try {
			addEventList();
		} catch (RpcReplyException ex) {
			String logMsg = "EhdAlarmCategory.activate: Can't add eventlist with category '"
					+ category + "' : " + ex.getMessage() + "!";
			logger.warn(logMsg);
			disconnectEhdList();
			throw new CommunicationException(ex);
		} catch (IOException ex) {
			String logMsg = "EhdAlarmCategory.activate: Can't add eventlist with category '"
					+ category + "' : " + ex.getMessage() + "!";
			logger.warn(logMsg);
			disconnectEhdList();
			// IOExceptions keep their type; RPC failures are wrapped in CommunicationException.
			throw ex;
		}
		// Set only after addEventList succeeds, so a failed activation leaves the category
		// inactive and a later call starts again.
		activated = true;
		if (logger.isInfoEnabled()) {
			String logMsg = "EhdAlarmCategory.activate: '" + category
					+ "' activated.";
			logger.info(logMsg);
		}
	}

	public void deactivate() throws IOException, CommunicationException {
		try {
			try {
				removeEventList();
			} finally {
				ehdList.disconnect();
			}
			if (logger.isInfoEnabled()) {
				String logMsg = "EhdAlarmCategory.deactivate: Category '"
						+ this.category + "' deactivated.";
				logger.info(logMsg);
			}
		} catch (IOException ex) {
			String logMsg = "EhdAlarmCategory.deactivate: Can't deactivate category '"
					+ this.category + "' : " + ex.getMessage() + "!";
			logger.warn(logMsg);
			throw ex;
		} catch (RpcReplyException ex) {
			String logMsg = "EhdAlarmCategory.deactivate: Can't deactivate category '"
					+ this.category + "' : " + ex.getMessage() + "!";
			logger.warn(logMsg);
			throw new CommunicationException(ex);
		} finally {
			// Runs even when the remote calls fail, so the cache is always emptied and the next
			// refresh reloads the full list.
			alarms.removeAllElements();
			initEntries = true;
			activated = false;
		}
	}

	public boolean isActive() {
		return activated;
	}

	/**
	 * Writes the five values in the order setParams reads them back, using the already normalised
	 * timeout and max entries.
	 */
	public void appendXMLConfig(StringBuffer sb, int indentCount) {
		XMLHelper.appendTabs(sb, indentCount);
		sb.append("<alarmcategory class=\"" + getClass().getName() + "\">\n");
		XMLHelper.appendTabs(sb, indentCount + 1);
		sb.append("<string value=\"" + category + "\"/>\n");
		XMLHelper.appendTabs(sb, indentCount + 1);
		sb.append("<string value=\"" + dataSourceName + "\"/>\n");
		XMLHelper.appendTabs(sb, indentCount + 1);
		sb.append("<string value=\"" + timeout + "\"/>\n");
		XMLHelper.appendTabs(sb, indentCount + 1);
		sb.append("<string value=\"" + priority + "\"/>\n");
		XMLHelper.appendTabs(sb, indentCount + 1);
		sb.append("<string value=\"" + maxAlarmEntries + "\"/>\n");
		XMLHelper.appendTabs(sb, indentCount);
		sb.append("</alarmcategory>\n");
	}

	DataSource getDataSource() {
		return dataSource;
	}

	/**
	 * Names must match exactly, including case; null is never supported.
	 */
	static boolean isSupportedCategory(String category) {
		if (category == null) {
			return false;
		}
		EhdAlarmCategory ehdAlarmCategory = null;
		int size = supportedCategories.size();
		for (int i = 0; i < size; i++) {
			ehdAlarmCategory = (EhdAlarmCategory) supportedCategories
					.elementAt(i);
			String tmpCategory = ehdAlarmCategory.getCategory();
			if (tmpCategory.equals(category)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the shared static Vector itself; changing it changes which names every instance
	 * accepts.
	 */
	static Vector getSupportedCategories() {
		return supportedCategories;
	}

	/**
	 * Get the id of a supported category.
	 * 
	 * @throws NotSupportedCategoryException
	 *             Is thrown, if this category is not supported.
	 */
	static int getCategoryId(String category)
			throws NotSupportedCategoryException {
		EhdAlarmCategory ehdAlarmCategory = null;
		int size = supportedCategories.size();
		for (int i = 0; i < size; i++) {
			ehdAlarmCategory = (EhdAlarmCategory) supportedCategories
					.elementAt(i);
			String tmpCategory = ehdAlarmCategory.getCategory();
			if (tmpCategory.equals(category)) {
				return ehdAlarmCategory.getId();
			}
		}
		String excMsg = "EhdAlarmCategory.getCategoryId: Category '" + category
				+ "' not supported!";
		throw new NotSupportedCategoryException(excMsg);
	}

	public Vector refreshAlarms() throws IOException, CommunicationException {
		EhdAlarm ehdAlarm = null;
		Vector refreshed = new Vector();
		try {
			// The full list is read once after each activation; later calls only fetch the event
			// list. The flag is cleared only after initializeAlarms returns, so a failed first
			// load is retried on the next refresh.
			if (initEntries) {
				initializeAlarms();
				initEntries = false;
			}
			updateAlarms();
			/*
			 * Collect all changed entries for returning to the alarm server and
			 * event manager...
			 */
			int loops = alarms.size();
			for (int i = 0; i < loops; i++) {
				ehdAlarm = (EhdAlarm) alarms.elementAt(i);
				if (ehdAlarm.getStateChanged()) {
					refreshed.addElement(ehdAlarm);
					// Clearing the flag as it is collected reports each change only once.
					ehdAlarm.setStateChanged(false);
				}
			}
			return refreshed;
		} catch (IOException ex) {
			String logMsg = "EhdAlarmCategory.refreshAlarms: "
					+ "Can't update entries of type '" + category + "'!";
			logger.warn(logMsg);
			// IOExceptions are counted across calls and the counter is not reset here. With a
			// limit of 3, the first two failures return null to the caller and the third and later
			// ones are rethrown.
			if (handleIOException(ex)) {
                /* pass exception to up */
				throw ex;
			}
		} catch (RpcReplyException ex) {
			String logMsg = "EhdAlarmCategory.refreshAlarms: "
					+ "Can't update entries of type '" + category + "'!";
			logger.warn(logMsg);
			throw new CommunicationException(ex);
		}
		// Reached only when an IOException was swallowed, so callers must accept null as well as
		// an empty Vector.
		return null;
	}

	public Vector getAlarms() {
		Vector retAlarms = new Vector();
		// Copied under the cache lock so callers can iterate without holding it.
		synchronized (alarms) {
			int size = alarms.size();
			for (int i = 0; i < size; i++) {
				retAlarms.addElement(alarms.elementAt(i));
			}
		}
		return retAlarms;
	}

	public EhdAlarm createAlarm(String appName, long errorCode, long subNb,
			boolean saveToFlash, boolean correctRequired) {
		// Starts with no option bits; only the requested ones are set.
		EhdEntryOption entryOption = new EhdEntryOption(0L);
		if (saveToFlash == true) {
			entryOption.setLog();
		}
		if (correctRequired == true) {
			entryOption.setGo();
		}
		// ehdModule is set only by activate, so this method works only on an activated category.
		// The entry is built locally and not sent to the M1.
		EhdEntry ehdEntry = ehdModule.createEhdEntry(appName, subNb, errorCode,
                0L, entryOption, 0L, null);
		EhdAlarm ehdAlarm = new EhdAlarm(alarmServer, this, 0, ehdEntry,
				getAlarmState(ehdEntry));
		return ehdAlarm;
	}

	public void insertAlarm(EhdAlarm alarm) throws IOException,
			CommunicationException {
		// Like the other remote calls, this needs activate to have created ehdList.
		synchronized (ehdList) {
			try {
				ehdList.insertEntry(alarm.getEhdEntry());
			} catch (RpcReplyException ex) {
				throw new CommunicationException(ex);
			}
		}
	}

	public void deactivateAlarm(EhdAlarm alarm) throws IOException,
			CommunicationException {
		synchronized (ehdList) {
			try {
				ehdList.setStateGo(alarm.getEhdEntry());
			} catch (RpcReplyException ex) {
				throw new CommunicationException(ex);
			}
		}
	}

	public void deleteAlarms() throws IOException, CommunicationException {
		synchronized (alarms) {
			try {
				/*
				 * TODO test if we have to do it on M1 and on alarms too!
				 */
				ehdList.removeAllEntries();
			} catch (RpcReplyException ex) {
				throw new CommunicationException(ex);
			}
		}
	}

	public void deleteAlarm(Alarm alarm) throws IOException,
			CommunicationException {
		synchronized (alarms) {
			if (alarm == null) {
				return;
			}
			if (alarm instanceof EhdAlarm) {
				EhdEntry ehdEntry = ((EhdAlarm) alarm).getEhdEntry();
				EhdAlarm cachedAlarm = findAlarm(ehdEntry);
				// Removal is sent to the M1 only if the entry is in the cache; the cache itself is
				// not changed here.
				if (cachedAlarm != null) {
					try {
						ehdList.removeEntry(ehdEntry);
					} catch (RpcReplyException ex) {
						throw new CommunicationException(ex);
					}
				}
			}
		}
	}

	/**
	 * Always throws, because this category has no settable parameters.
	 */
	public void setParameter(String paramName, String paramValue)
			throws InvalidParamException, InvalidParamValueException {
		throw new InvalidParamException(
				"EhdAlarmCategory.setParameter: This category doesn't support any parameters!");
	}

	public String getParameter(String paramName) throws InvalidParamException {
		throw new InvalidParamException(
				"EhdAlarmCategory.getParameter: This category doesn't support any parameters!!!");
	}

	/**
	 * Returns null, not an empty enumeration.
	 */
	public Enumeration getSupportedParameters() {
		return null;
	}

	private void disconnectEhdList() {
		try {
			ehdList.disconnect();
		} catch (Exception ex) {
			logger.warn("EhdAlarmCategory.disconnectEhdList: " + ex.getMessage() + "!");
		}
	}

	private boolean handleIOException(IOException ex) {
		boolean ret = false;
		String logMsg = "EhdAlarmCategory.handleIOException: " + ex.getMessage()
				+ "!";
		logger.warn(logMsg);
		// Authentication failures bypass the counter and are always rethrown by refreshAlarms.
		if ((Object) ex instanceof AuthenticationException) {
            /*
			 * Authentication failures are always passed on.
			 */
			return true;
		}
		cntIOExceptions++;
		if (cntIOExceptions < cntIOExceptionsAllowed) {
			ret = false;
		} else {
			ret = true;
		}
		return ret;
	}

	private void initializeAlarms() throws IOException, RpcReplyException {
		Vector ehdEntries = null;
		ehdEntries = getAllEntries();
		if (ehdEntries != null) {
			int size = ehdEntries.size();
			for (int i = 0; i < size; i++) {
				insertAlarm((EhdEntry) ehdEntries.elementAt(i));
			}
		}
	}

	private void updateAlarms() throws IOException, RpcReplyException {
		Vector ehdEntries = null;
		EhdAlarm ehdAlarm = null;
		ehdEntries = getEventList().getEntries();
		if (ehdEntries != null) {
			int size = ehdEntries.size();
			for (int i = 0; i < size; i++) {
				EhdEntry newEntry = (EhdEntry) ehdEntries.elementAt(i);
				ehdAlarm = findAlarm(newEntry);
				if (ehdAlarm == null) {
					insertAlarm(newEntry);
				} else {
					// The state is taken from the new entry before the cached entry is replaced.
					AlarmState alarmState = getAlarmState(newEntry);
					ehdAlarm.setAlarmState(alarmState);
					ehdAlarm.setEhdEntry(newEntry);
				}
			}
		}
	}

	private EhdAlarm insertAlarm(EhdEntry entry) {
		EhdAlarm ehdAlarm = null;
		// The index is the cache size at creation. After an overflow it no longer matches the
		// position: with a limit of 100, the 101st alarm gets index 100 but ends up at position 99
		// once element 0 is removed.
		ehdAlarm = new EhdAlarm(alarmServer, this, alarms.size(), entry,
				getAlarmState(entry));
		// The cache never holds more than maxAlarmEntries; when full, the oldest element is
		// dropped.
		if (alarms.size() < this.maxAlarmEntries) {
            /*
			 * Add all fetched entries to cache.
			 */
			alarms.addElement(ehdAlarm);
		} else {
            /*
             * Delete oldest entry and add new one at end. This is FIFO
             * behaviour.
             */
			String logMsg = "EhdAlarmCategory.insertAlarm: "
					+ "Overflow maxAlarmSize '" + this.maxAlarmEntries
					+ "' reached!";
			logger.warn(logMsg);
			alarms.removeElementAt(0);
			alarms.addElement(ehdAlarm);
		}
		return ehdAlarm;
	}

	private EhdAlarm findAlarm(EhdEntry entry) {
		EhdAlarm ehdAlarm = null;
		int size = alarms.size();
		for (int i = 0; i < size; i++) {
			ehdAlarm = (EhdAlarm) alarms.elementAt(i);
			// Alarms are matched by application name, error code and sub number, by a linear scan
			// of the cache.
			if (entry.getAppName().equals(ehdAlarm.getAppName())
					&& entry.getErrorCode() == ehdAlarm.getErrorCode()
					&& entry.getSubNb() == ehdAlarm.getSubNb()) {
                /*
                 * This should be a unique identifier for all alarms in a EHD
                 * system.
                 */
				return ehdAlarm;
			}
		}
		return null;
	}

	private AlarmState getAlarmState(EhdEntry entry) {
		AlarmState alarmState = null;
		// Only the four listed EHD states are mapped; any other state yields null and no
		// timestamp.
		EhdEntryState tmpState = entry.getState();
		if (((Object) tmpState).equals(EhdEntryState.DEACTIV)) {
			// A fresh AlarmState is created so that setting the timestamp below does not change
			// the shared constants.
			alarmState = new AlarmState(AlarmState.DEACTIVATED.getState());
		} else if (((Object) tmpState).equals(EhdEntryState.DELETED)) {
			alarmState = new AlarmState(AlarmState.DELETED.getState());
		} else if (((Object) tmpState).equals(EhdEntryState.ACTIV)) {
			alarmState = new AlarmState(AlarmState.ACTIVATED.getState());
		} else if (((Object) tmpState).equals(EhdEntryState.REPORTED)) {
			alarmState = new AlarmState(AlarmState.REPORTED.getState());
		}
		if (alarmState != null) {
			alarmState.setTimeStamp(entry.getTimeStamp());
		}
		return alarmState;
	}

	private Vector getAllEntries() throws IOException, RpcReplyException {
		return ehdList.getAllEntries();
	}

	private EhdGetEventListReply getEventList() throws IOException,
			RpcReplyException {
		return ehdList.getEventList();
	}

	private void addEventList() throws IOException, RpcReplyException {
		ehdList.addEventList(timeout);
	}

	private void removeEventList() throws IOException, RpcReplyException {
		ehdList.removeEventList();
	}

	private void setParams(String[] params) throws InstantiationException {
		// A null array throws NullPointerException instead of InstantiationException.
		if (params.length != 5) {
			String excMsg = "EhdAlarmCategory.setParams: Wrong count of parameters!";
			logger.error(excMsg);
			throw new InstantiationException(excMsg);
		}
		category = params[0];
		try {
			/*
			 * Get the id of this category, fails if the category is not
			 * supported.
			 */
			id = EhdAlarmCategory.getCategoryId(category);
		} catch (NotSupportedCategoryException ex) {
			String excMsg = "EhdAlarmCategory.setParams: "
					+ "Category '" + category
					+ "' not supported!";
			throw new InstantiationException(excMsg);
		}
		dataSourceName = params[1];
		// Needs project to be set, which is why every public constructor assigns and checks
		// project before calling setParams.
		dataSource = checkDatasource(project, dataSourceName);

		// Replaces the default of 3 with the limit configured on the data source.
		cntIOExceptionsAllowed = dataSource.getMaxIOExceptionsAllowed();

		try {
			timeout = Integer.parseInt(params[2]);
		} catch (Exception ex) {
			timeout = DEF_TIMEOUT;
		}
		// Too small values go to the default, not to the minimum: 1500 ms becomes 10000 ms, and an
		// unparseable value also becomes 10000 ms.
		if (timeout < MIN_TIMEOUT) {
			timeout = EhdAlarmCategory.DEF_TIMEOUT;
		}
		/*
		 * Priority is not used yet, falls back to 0.
		 */
		try {
			priority = Integer.parseInt(params[3]);
		} catch (Exception ex) {
			// Any parse failure, including a null string, gives priority 0.
			priority = 0;
		}
		try {
			maxAlarmEntries = Integer.parseInt(params[4]);
		} catch (Exception ex) {
			maxAlarmEntries = DEF_MAX_ALARM_ENTRIES;
		}
		// Same rule as the timeout: 5 becomes 100, not 20.
		if (maxAlarmEntries < MIN_MAX_ALARM_ENTRIES) {
			maxAlarmEntries = DEF_MAX_ALARM_ENTRIES;
		}
	}

	private void checkProject(Project project) throws InstantiationException {
		if (project == null) {
			String logMsg = "EhdAlarmCategory.checkProject: Project 'null' is not valid!";
			logger.warn(logMsg);
			throw new InstantiationException(logMsg);
		}
	}

	private M1DataSource checkDatasource(Project project, String dataSourceName)
			throws InstantiationException {
		M1DataSource m1DataSource = null;
		try {
			m1DataSource = (M1DataSource) project.getDataSource(dataSourceName);
			if (m1DataSource == null) {
				String logMsg = "EhdAlarmCategory.checkDatasource: "
						+ "Datasource '" + dataSourceName
						+ "' not available in project!";
				logger.error(logMsg);
				throw new InstantiationException(logMsg);
			} else {
				return m1DataSource;
			}
		} catch (Exception e) {
			String logMsg = "EhdAlarmCategory.checkDatasource: "
					+ "Datasource '" + dataSourceName + "' is not valid!";
			logger.error(logMsg);
			throw new InstantiationException(logMsg);
		}
	}
}
