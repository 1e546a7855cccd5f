package at.dravovio.vis.alarm2.monitor.ehd;

import at.dravovio.sys.log.Category;
import at.dravovio.vis.alarm.Alarm;
import at.dravovio.vis.alarm.AlarmDispatcher;
import at.dravovio.vis.alarm.GenericAlarmConsumer;
import at.dravovio.vis.alarm.proxy.m1.EhdAlarm;
import at.dravovio.vis.alarm.proxy.m1.EhdAlarmCategory;
import at.dravovio.vis.alarm2.ITimestampServer;
import at.dravovio.vis.alarm2.dispatch.buffer.AlarmBufferContainer;
import at.dravovio.vis.alarm2.monitor.AbstractAlarmSourceObserver;
import at.dravovio.vis.alarm2.monitor.AlarmMessagePoster;
import at.dravovio.vis.alarm2.monitor.IAlarmParameter;
import at.dravovio.vis.dacc.CommunicationException;
import at.dravovio.vis.dacc.DataSource;
import at.dravovio.vis.dacc.DataSourceListener;
import at.dravovio.vis.dacc.Project;

import java.io.IOException;

/**
 * This class is responsible for performing the EHD specific observation of
 * values which are defined in the supplied {@link AlarmCondition}.
 * 
 * 
 */
public class EhdAlarmSourceObserver extends AbstractAlarmSourceObserver
        implements DataSourceListener {

    /**
     * Resolved by name on first use and cached in the static field, as in EhdAlarmCategoryBuilder.
     */
    private Category logger = Category
            .getInstance(ehdAlarmSourceObserverClass == null ? (ehdAlarmSourceObserverClass = loadClass("at.dravovio.vis.alarm2.monitor.ehd.EhdAlarmSourceObserver"))
                    : ehdAlarmSourceObserverClass);

    /**
     * represents the prefix of the companion to an
     * {@link EhdAlarmCategoryBuilder}
     */
    private static final String EHD_PRAEFIX = "EHD_CATEGORY_";
    /**
     * representing the root factory of EHD data source when creating an
     * {@link EhdAlarmCategory}
     */
    private final EhdAlarmCategoryBuilder ehdAlarmCategoryBuilder;
    /**
     * represents an instance of {@link GenericAlarmConsumer} which will be
     * responsible for receiving EHD alarms
     */
    private EhdAlarmConsumer ehdAlarmConsumer;
    /**
     * represents the link to the alarm2 notification framework
     */
    private AlarmBufferContainer alarmBufferContainer = null;
    /**
     * server to retrieve the time value which will be added to received alarm
     * values. Time stamp value will be used for time out mechanism
     */
    private ITimestampServer timestampServer = null;

    static Class ehdAlarmSourceObserverClass;

    /**
     * create an instance of this class by building an instance of
     * {@link EhdAlarmCategoryBuilder}, an {@link EhdAlarmConsumer} and
     * registers the latter created instance at the return value of
     * {@link EhdAlarmCategoryBuilder#getAlarmDispatcher()}.
     * <p>
     * 
     * @param project
     *        represents the root via we can access various data sources e.g.
     *        DA, EHD, ...
     * @param dataSourceName
     *        telling the {@link EhdAlarmCategoryBuilder} to use EHD data source
     * @param timestampServer
     * @param alarmBufferContainer
     *        represents the link to the alarm2 notification framework
     * @throws InstantiationException
     */
    public EhdAlarmSourceObserver(Project project, String dataSourceName,
            ITimestampServer timestampServer,
            AlarmBufferContainer alarmBufferContainer)
            throws InstantiationException {

        // A builder failure propagates before the consumer exists, so nothing is added to the
        // dispatcher. A builder for a data source name already in use reuses its dispatcher and
        // server.
        this.ehdAlarmCategoryBuilder = new EhdAlarmCategoryBuilder(project,
                dataSourceName, EhdAlarmCategoryBuilder.DEFAULT_CATEGORY_TIMEOUT);

        this.alarmBufferContainer = alarmBufferContainer;
        this.timestampServer = timestampServer;
        // create an internal EHD alarm listener
        AlarmDispatcher genericAlarmDispatcher = ehdAlarmCategoryBuilder
                .getAlarmDispatcher();
        // For data source "src" the consumer ID is "EHD_CATEGORY_src".
        String ehdAlarmConsumerID = EHD_PRAEFIX + dataSourceName;

        // The consumer is added to the dispatcher at construction, before start is called.
        ehdAlarmConsumer = new EhdAlarmConsumer(project,
                genericAlarmDispatcher, ehdAlarmConsumerID);

        // add listener at dispatcher
        genericAlarmDispatcher.addAlarmConsumer(ehdAlarmConsumer);

    }

    /**
     * register EHD category as alarm considered by this
     * {@link EhdAlarmSourceObserver} and subscribe it at EHD alarm server
     * 
     * @throws ClassCastException
     *         if <code>parameter</code> is not instance of
     *         {@link IEhdAlarmParameter}
     */
    protected final void addForObservation(IAlarmParameter parameter) {
        // A parameter of another type throws ClassCastException. observe calls this once per
        // distinct parameter.
        IEhdAlarmParameter ehdAlarmParameter = (IEhdAlarmParameter) parameter;

        // May return null when the category is configured but not found by id; that null is passed
        // on to the consumer.
        EhdAlarmCategory ehdAlarmCategory = ehdAlarmCategoryBuilder
                .createAlarmCategory(ehdAlarmParameter.getListId());

        // add categories to consumer with which it will register at
        // the EHD alarm server as consumer requesting
        // EhdAlarms of this category
        ehdAlarmConsumer.addCategory(ehdAlarmCategory);

    }

    /**
     * @see at.dravovio.vis.alarm2.monitor.IAlarmSourceObserver#start()
     */
    public void start() throws CommunicationException, IOException {
        // Starts at once only if the data source is already connected; otherwise the first
        // CONNECTED notification starts observation.
        if (ehdAlarmCategoryBuilder.getDataSource().isConnected() == true) {
            // source is already connected, so start peer
            startObserver();
        }

        // listen to peers state changes
        ehdAlarmCategoryBuilder.getDataSource().addDataSourceListener(this);
    }

    /**
     * @see at.dravovio.vis.alarm2.monitor.IAlarmSourceObserver#stop()
     */
    public void stop() throws CommunicationException, IOException {
        // The listener is removed before stopping, so a state change during stop cannot start
        // observation again.
        ehdAlarmCategoryBuilder.getDataSource().removeDataSourceListener(this);
        stopObserver();
    }

    /**
     * @see at.dravovio.vis.dacc.DataSourceListener#dataSourceStateChanged(at.dravovio.vis.dacc.DataSource)
     */
    public void dataSourceStateChanged(DataSource source) {
        // States are compared by their string names; any other state leaves observation as it is.
        if ("CONNECTED".equals(source.getState())) {
            // data source is connected start observation operations
            try {
                // Start failures are logged, not thrown, since this is a listener callback.
                startObserver();
            } catch (Exception e) {
                String errorMessage = "EhdAlarmSourceObserver.dataSourceStateChanged: "
                        + "Could not start observer! "
                        + "Cause: " + e.getMessage();
                logger.error(errorMessage);
            }
        } else if ("DISCONNECTED".equals(source.getState())
                || "ERROR".equals(source.getState())) {
            stopObserver();
        }

    }

    /**
     * start EHD server, EHD consumer and start dispatcher
     */

    private void startObserver() throws CommunicationException, IOException {

        // start dispatcher
        ehdAlarmCategoryBuilder.startDispatcher();
        // activate consumer
        ehdAlarmConsumer.startConsumer();
        // activate server. From here on message are received
        ehdAlarmCategoryBuilder.startServer();

    }

    /**
     * stop EHD consumer, EHD server and dispatcher
     */
    private void stopObserver() {
        // The consumer stops before the server; stopServer also stops the dispatcher and removes
        // it from the project.
        ehdAlarmConsumer.stopConsumer();
        ehdAlarmCategoryBuilder.stopServer();
    }

    /**
     * class which is able to receive EHD alarm values which will be forwarded
     * to {@link EhdAlarmValue} and {@link AlarmBufferContainer}
     * 
     * 
     */
    private class EhdAlarmConsumer extends GenericAlarmConsumer {

        /**
         * helper for {@link EhdAlarmValue} notifications via
         * {@link AlarmBufferContainer}
         */
        private AlarmMessagePoster alarmNotifier = new AlarmMessagePoster();

        public EhdAlarmConsumer(Project project, AlarmDispatcher dispatcher,
                String id) {
            super(project, dispatcher, id);
        }

        /**
         * forward the alarm (if type of {@link EhdAlarm}) value into
         * notification buffer
         * 
         * @param alarm
         */
        public void consumeAlarm(Alarm alarm) {
            EhdAlarmValue alarmValue = null;
            long currentTimeStamp = 0;
            // Alarms of other types are ignored. alarmConditions is the map inherited from the
            // enclosing observer.
            if (alarm instanceof EhdAlarm) {
                EhdAlarm ehdAlarm = null;
                ehdAlarm = (EhdAlarm) alarm;
                // Stamped on arrival and before posting, so every condition evaluates the value
                // with its arrival time.
                currentTimeStamp = timestampServer.getTimestamp();
                alarmValue = new EhdAlarmValue(ehdAlarm);
                alarmValue.setTimeStamp(currentTimeStamp);
                alarmNotifier.postAlarmMessage(alarmValue, alarmBufferContainer,
                        alarmConditions);
            }

        }

        /**
         * The consumer holds nothing of its own to release or start, so both hooks stay empty.
         */
        public void dispose() {

        }

        public void startup() throws Exception {
        }
    }

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    }

}
