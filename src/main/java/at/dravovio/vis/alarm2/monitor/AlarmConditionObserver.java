package at.dravovio.vis.alarm2.monitor;

import at.dravovio.vis.alarm2.CurrentTimeMillisTimeStampServer;
import at.dravovio.vis.alarm2.ITimestampServer;
import at.dravovio.vis.alarm2.detection.AlarmCondition;
import at.dravovio.vis.alarm2.dispatch.buffer.AlarmBufferContainer;
import at.dravovio.vis.alarm2.monitor.ehd.EhdAlarmSourceObserver;
import at.dravovio.vis.alarm2.monitor.ehd.IEhdAlarmParameter;
import at.dravovio.vis.alarm2.monitor.item.ItemAlarmParameter;
import at.dravovio.vis.alarm2.monitor.item.ItemAlarmSourceObserver;
import at.dravovio.vis.dacc.CommunicationException;
import at.dravovio.vis.dacc.Project;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

/**
 * This class is responsible for performing the data source specific observation
 * of values which are defined in the supplied {@link AlarmCondition}.
 * 
 * 
 */
public class AlarmConditionObserver {
    /**
     * postfix which will be added to the id when creating data source oriented
     * {@link IAlarmSourceObserver}
     */
    public static final String EHD_ALARM_OBSERVER_POSTFIX = "_EHD";
    /**
     * postfix which will be added to the id when creating data source oriented
     * {@link IAlarmSourceObserver}
     */
    public static final String ITEM_ALARM_OBSERVER_POSTFIX = "_ITEM";
    /**
     * represents the link to the alarm2 notification framework
     */
    private AlarmBufferContainer alarmBufferContainer = null;
    /**
     * server to retrieve the time value which will be added to received alarm
     * values. Time stamp value will be used for time out mechanism
     */
    private final ITimestampServer timestampServer;
    /**
     * represents the root via we can access various data sources e.g. DA, EHD,
     * ...
     */
    private final Project project;
    /**
     * contains already registered prototypes of {@link IAlarmSourceObserver}
     * (item and EHD observers)
     */
    private HashMap alarmSourceObserverMap = new HashMap();

    /**
     * create an instance of this class
     * 
     * @param project
     *        represents the root via we can access various data sources
     * @param alarmBufferContainer
     *        represents the link to the alarm2 notification framework
     */
    public AlarmConditionObserver(Project project,
            AlarmBufferContainer alarmBufferContainer) {
        this.project = project;
        this.alarmBufferContainer = alarmBufferContainer;
        // One timestamp server is shared by every observer this instance creates, so all received
        // values are stamped by the same clock.
        timestampServer = new CurrentTimeMillisTimeStampServer();
    }

    /**
     * delegates <code>start</code> to all registered
     * {@link IAlarmSourceObserver}
     * 
     * @throws CommunicationException
     * @throws IOException
     */
    public void start() throws CommunicationException, IOException {
        // delegate start to all already registered observers
        Iterator iterator = alarmSourceObserverMap.values().iterator();
        // Runs in HashMap order, so observers start in no defined order. An exception from one
        // observer ends the loop; later ones stay unstarted and earlier ones stay running.
        // Observers created after this call are not started by it.
        while (iterator.hasNext()) {
            IAlarmSourceObserver alarmObserver = (IAlarmSourceObserver) iterator
                    .next();
            alarmObserver.start();
        }
    }

    /**
     * delegates <code>stop</code> to all registered
     * {@link IAlarmSourceObserver}
     * 
     * @throws CommunicationException
     * @throws IOException
     */
    public void stop() throws CommunicationException, IOException {
        // delegate stop to all already registered observers
        Iterator iterator = alarmSourceObserverMap.values().iterator();
        // Same iteration as start: no defined order, and an exception leaves the remaining
        // observers running.
        while (iterator.hasNext()) {
            IAlarmSourceObserver alarmObserver = (IAlarmSourceObserver) iterator
                    .next();
            alarmObserver.stop();
        }
    }

    /**
     * Initializes an alarm notification to the underlying framework
     * 
     * @param alarmCondition
     *        which will be initialized for notification
     * @param dataSourceName
     *        e.g. DA, EHD, ...
     */
    public void registerAlarmCondition(AlarmCondition alarmCondition,
            String dataSourceName) throws InstantiationException {
        IAlarmSourceObserver alarmSourceObserver = null;
        IAlarmParameter alarmParameter = null;

        // A null condition throws NullPointerException here; a null parameter matches neither
        // branch and throws NullPointerException when the class name for the message is read.
        alarmParameter = alarmCondition.getAlarmParameter();
        // The map holds at most one observer per data source and kind, keyed by name plus postfix;
        // for data source "src" the keys are "src_ITEM" and "src_EHD". The item test comes first,
        // so a parameter of both types is handled as an item.
        if (alarmParameter instanceof ItemAlarmParameter) {
            // register alarm notification for DA data source
            if (alarmSourceObserverMap.containsKey(dataSourceName
                    + ITEM_ALARM_OBSERVER_POSTFIX) == true) {
                // already an ItemAlarmSourceObserver registered
                alarmSourceObserver = (IAlarmSourceObserver) alarmSourceObserverMap
                        .get(dataSourceName + ITEM_ALARM_OBSERVER_POSTFIX);
            } else {
                // create a new ItemAlarmSourceObserver
                alarmSourceObserver = createAlarmSourceObserver(alarmCondition,
                        dataSourceName);

            }
        } else if (alarmParameter instanceof IEhdAlarmParameter) {
            // register alarm notification for EHD data source
            if (alarmSourceObserverMap.containsKey(dataSourceName
                    + EHD_ALARM_OBSERVER_POSTFIX) == true) {
                // already an EhdAlarmSourceObserver registered
                alarmSourceObserver = (IAlarmSourceObserver) alarmSourceObserverMap
                        .get(dataSourceName + EHD_ALARM_OBSERVER_POSTFIX);
            } else {
                // create a new EhdAlarmSourceObserver
                alarmSourceObserver = createAlarmSourceObserver(alarmCondition,
                        dataSourceName);

            }
        } else {
            // throw an exception indicating that not possible to handle
            // supplied instance of IAlarmParameter
            throw new IllegalArgumentException(
                    "no IAlarmObserver known to handle IAlarmParameter of class:"
                            + alarmParameter.getClass().getName());
        }

        // delegate the alarm condition to the valid IAlarmSourceObserver
        alarmSourceObserver.observe(alarmCondition);
    }

    /**
     * creates an instance of {@link IAlarmSourceObserver} prototype to handle
     * the supplied alarm values
     * 
     * @param alarmCondition
     *        which will be used to command the receiving {@link IAlarmValue}s
     * @param dataSourceName
     *        e.g. DA, EHD, ...
     */
    private IAlarmSourceObserver createAlarmSourceObserver(
            AlarmCondition alarmCondition, String dataSourceName)
            throws InstantiationException {
        // Called only when no observer is mapped for this key; the new observer is put into the
        // map before returning, so later conditions for the same data source reuse it. If a
        // constructor throws InstantiationException, nothing is stored.
        IAlarmSourceObserver alarmSourceObserver = null;
        IAlarmParameter alarmParameter = null;
        alarmParameter = alarmCondition.getAlarmParameter();

        // These type tests must stay in the same order as in registerAlarmCondition, or an
        // observer would be stored under the other postfix.
        if (alarmParameter instanceof ItemAlarmParameter) {
            // DA data source
            alarmSourceObserver = new ItemAlarmSourceObserver(project,
                    dataSourceName, timestampServer, alarmBufferContainer);
            alarmSourceObserverMap.put(dataSourceName
                    + ITEM_ALARM_OBSERVER_POSTFIX, alarmSourceObserver);
            return alarmSourceObserver;
        } else if (alarmParameter instanceof IEhdAlarmParameter) {
            // EHD data source
            alarmSourceObserver = new EhdAlarmSourceObserver(project,
                    dataSourceName, timestampServer, alarmBufferContainer);
            alarmSourceObserverMap.put(dataSourceName
                    + EHD_ALARM_OBSERVER_POSTFIX, alarmSourceObserver);
            return alarmSourceObserver;
        } else {
            // throw an exception indicating that not possible to handle
            // supplied instance of IAlarmParameter
            throw new IllegalArgumentException(
                    "no IAlarmObserver known to handle IAlarmParameter of class:"
                            + alarmParameter.getClass().getName());
        }
    }

}
