package at.dravovio.vis.alarm2.monitor.ehd;

import at.dravovio.sys.common.smi.RpcReplyException;
import at.dravovio.sys.log.Category;
import at.dravovio.vis.alarm.AlarmCategory;
import at.dravovio.vis.alarm.AlarmDispatcher;
import at.dravovio.vis.alarm.AlarmServer;
import at.dravovio.vis.alarm.IAlarmCategoryRefreshExceptionListener;
import at.dravovio.vis.alarm.NotSupportedCategoryException;
import at.dravovio.vis.alarm.proxy.m1.EhdAlarmCategory;
import at.dravovio.vis.alarm.proxy.m1.EhdAlarmServer;
import at.dravovio.vis.dacc.CommunicationException;
import at.dravovio.vis.dacc.DataSource;
import at.dravovio.vis.dacc.Project;
import at.dravovio.vis.dacc.proxy.m1.M1DataSource;

import java.io.IOException;
import java.util.Iterator;

/**
 * Factory which allows the creation of an {@link EhdAlarmCategory}.
 * <p>
 * This involves the creation/getting of the required dispatcher and adding of
 * the EHD {@link EhdAlarmServer} to the dispatcher.
 * 
 * 
 */
public class EhdAlarmCategoryBuilder {

    /**
     * The Class object is resolved by name on first use and cached in the static field; a missing
     * class surfaces as NoClassDefFoundError from loadClass.
     */
    private Category logger = Category
            .getInstance(ehdAlarmCategoryBuilderClass == null ? (ehdAlarmCategoryBuilderClass = loadClass("at.dravovio.vis.alarm2.monitor.ehd.EhdAlarmCategoryBuilder"))
                    : ehdAlarmCategoryBuilderClass);

    /**
     * default time out of an {@link AlarmCategory}
     */
    public static final int DEFAULT_CATEGORY_TIMEOUT = 8 * 1000;

    /**
     * if an alarm server has to be created this contains the
     * <code>prefix</code> of its id
     */
    private static final String EHD_ALARMSERVER = "EHD_ALARMSERVER_";
    /**
     * type of dispatcher
     */
    private static final String EHD_DISPATCHER_CLASS = "at.dravovio.vis.alarm.GenericAlarmDispatcher";
    /**
     * if a dispatcher has to be created this contains the <code>prefix</code>
     * of its id
     */
    private static final String EHD_DISPATCHER_NAME = "EHD_ALARMDISPATCHER";
    /**
     * type of EHD alarm server
     */
    private static final String EHD_ALARM_SERVER_CLASS = "at.dravovio.vis.alarm.proxy.m1.EhdAlarmServer";
    /**
     * default constant of every {@link EhdAlarmCategory}
     */
    private static final int CATEGORY_PRIORITY = 0;
    private static final int CATEGORY_MAX_ALARM_ENTRIES = 0;
    /**
     * time out value for an {@link EhdAlarmCategory}
     */
    private final int category_timeout;
    /**
     * represents the root via we can access various data sources e.g. DA, EHD,
     * ...
     */
    private final Project project;
    /**
     * id of a data source known by {@link #project}
     */
    private final String datasourceId;
    /**
     * associated dispatcher to this builder. Responsible to handle classes
     * which listen to arrived {@link EhdAlarm}s
     */
    private AlarmDispatcher genericAlarmDispatcher;
    /**
     * reference to {@link EhdAlarmServer} which will be used to create alarm
     * categories in EHD data source
     */
    private EhdAlarmServer ehdAlarmServer = null;

    static Class ehdAlarmCategoryBuilderClass;

    /**
     * creates an instance of this ehd category builder factory
     * 
     * @param project
     * @param datasourceId
     * @throws InstantiationException
     *         if an internal error on creating an associated alarm dispatcher
     *         for EHD alarms happened
     */
    public EhdAlarmCategoryBuilder(Project project, String datasourceId,
            int category_timeout) throws InstantiationException {

        this.project = project;
        this.datasourceId = datasourceId;
        this.category_timeout = category_timeout;
        // Names derive only from datasourceId, so every builder for the same data source shares
        // one dispatcher and one alarm server. For "src" they are "EHD_ALARMDISPATCHERsrc" and
        // "EHD_ALARMSERVER_src"; the dispatcher prefix has no underscore.
        String dispatcherName = EHD_DISPATCHER_NAME + datasourceId;
        String alarmServerName = EHD_ALARMSERVER + datasourceId;

        genericAlarmDispatcher = this.project
                .getAlarmDispatcher(dispatcherName);
        // An existing dispatcher in the project is reused; one is created only when none is
        // registered under this name.
        if (genericAlarmDispatcher == null) {
            try {
                genericAlarmDispatcher = (AlarmDispatcher) this.project
                        .createAlarmDispatcher(EHD_DISPATCHER_CLASS,
                                dispatcherName);
            } catch (InstantiationException e) {
                // Only the message of the original exception is kept, not its stack trace.
                throw new InstantiationException(
                        "unable to create EhdAlarmCategoryBuilder:"
                                + e.getMessage());
            }

        }

        // if alarm server is already associated with this dispatcher, then use
        // it
        AlarmServer alarmServer = genericAlarmDispatcher
                .getAlarmServer(alarmServerName);
        // The refresh listener is added only when this builder creates the server, so a reused
        // server never gets a second listener.
        if (alarmServer == null) {
            ehdAlarmServer = (EhdAlarmServer) genericAlarmDispatcher
                    .createAlarmServer(EHD_ALARM_SERVER_CLASS,
                            alarmServerName);
            ehdAlarmServer
                    .addAlarmCategoryRefreshExceptionListener(new IAlarmCategoryRefreshExceptionListener() {

                        public void refreshAlarmsExceptionOccured(
                                AlarmCategory category, Exception exception) {

                            // catch the RpcReplyException directly
                            if (exception instanceof CommunicationException) {

                                Throwable causeException = ((CommunicationException) exception)
                                        .getThrowable();

                                // Only a CommunicationException caused by an RpcReplyException
                                // with this one reply code reactivates the category; every other
                                // refresh exception is ignored here.
                                if (causeException instanceof RpcReplyException) {
                                    // reply code on which the category gets
                                    // reactivated
                                    if (((RpcReplyException) causeException)
                                            .getRpcReply() == -2146369234) {
                                        // Activation failure is logged, not thrown, since the
                                        // callback has no caller to report to.
                                        try {
                                            // try to reactivate this
                                            // category
                                            category.activate();
                                        } catch (Exception e) {
                                            String errorMessage = "EhdAlarmCategoryBuilder.init: Could not activate alarm category! "
                                                    + "Category: "
                                                    + category
                                                            .getCategory()
                                                    + ", Cause: "
                                                    + e.getMessage();
                                            logger.error(errorMessage);
                                        }
                                    }
                                }
                            }

                        }
                    });
        } else {
            // A server of another type under this name fails here with ClassCastException.
            ehdAlarmServer = (EhdAlarmServer) alarmServer;
        }

    }

    /**
     * <P>
     * This method allows the creation of an {@link EhdAlarmCategory} with the
     * build in dispatcher.
     * </P>
     * 
     * @param listId
     * @return the created {@link EhdAlarmCategory}
     */
    public EhdAlarmCategory createAlarmCategory(int listId) {

        EhdAlarmCategory ehdAlarmCategory = null;

        // A new category is built and registered only if none is configured for listId; otherwise
        // the configured one is searched by id.
        if (ehdAlarmServer.isCategoryConfigured(listId) == false) {

            M1DataSource ehdSource = (M1DataSource) this.project
                    .getDataSource(datasourceId);

            // listId is 1-based: listId 1 selects element 0 of the supported categories. A listId
            // outside that range fails in elementAt.
            String categoryString = ((EhdAlarmCategory) ehdAlarmServer
                    .getSupportedCategories().elementAt(listId - 1))
                    .getCategory();

            try {
                ehdAlarmCategory = new EhdAlarmCategory(this.project,
                        ehdAlarmServer, categoryString, ehdSource,
                        this.category_timeout, CATEGORY_PRIORITY,
                        CATEGORY_MAX_ALARM_ENTRIES);

            } catch (InstantiationException e1) {
                // Converted to unchecked IllegalArgumentException so callers such as
                // addForObservation need no throws clause.
                throw new IllegalArgumentException(e1.getMessage());
            }

            try {
                ehdAlarmServer.addCategory(ehdAlarmCategory);
            } catch (NotSupportedCategoryException e) {
                // The message of NotSupportedCategoryException is replaced by one naming the
                // listId.
                throw new IllegalArgumentException(
                        "category of listId "
                                + listId
                                + " is not supported");
            }

        } else {
            // category is already associated with the server
            Iterator configuredCategoryIterator = ehdAlarmServer
                    .getConfiguredCategories().iterator();
            boolean categoryFound = false;
            EhdAlarmCategory helpCategory = null;
            // Linear search by id; if isCategoryConfigured reported true but no configured
            // category has this id, null is returned.
            while (categoryFound == false
                    && configuredCategoryIterator.hasNext() == true) {
                // check if current category has correct id
                helpCategory = (EhdAlarmCategory) configuredCategoryIterator
                        .next();
                categoryFound = helpCategory.getId() == listId;

            }
            if (categoryFound == true) {
                ehdAlarmCategory = helpCategory;
            } else {
                // category was not found. Return null
            }

        }

        return ehdAlarmCategory;
    }

    /**
     * Accessor
     * 
     * @return the dispatcher
     */
    public AlarmDispatcher getAlarmDispatcher() {
        return genericAlarmDispatcher;
    }

    /**
     * Starts the dispatcher
     */
    public void startDispatcher() {
        genericAlarmDispatcher.startDispatcher();
    }

    /**
     * Start EHD alarm server
     * 
     * @throws CommunicationException
     * @throws IOException
     */
    public void startServer() throws CommunicationException, IOException {
        // Categories are activated only after the server has started.
        ehdAlarmServer.startServer();
        ehdAlarmServer.activateAllCategories();
    }

    /**
     * Stop the EHD server and the dispatcher and remove the dispatcher from the
     * project
     */
    public void stopServer() {
        // Categories are deactivated before the server stops. Removing the dispatcher from the
        // project means a builder created later for the same data source no longer finds it and
        // creates a new one.
        ehdAlarmServer.deactivateAllCategories();
        ehdAlarmServer.stopServer();
        genericAlarmDispatcher.stopDispatcher();
        project.removeAlarmDispatcher(genericAlarmDispatcher);
    }

    public DataSource getDataSource() {
        // Looked up on every call, not cached.
        return project.getDataSource(datasourceId);
    }

    /**
     * Used only to fill the static Class field for the logger.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    }

}
