package at.dravovio.vis.alarm2.monitor;

import at.dravovio.vis.alarm2.detection.AlarmCondition;
import at.dravovio.vis.dacc.CommunicationException;

import java.io.IOException;

/**
 * instances of this interface are responsible for observing one or more data
 * source objects e.g. a set of {@link DAItem} of an DA {@link DataSource} or an
 * {@link EhdAlarmCategory} of an EHD {@link DataSource}.
 * 
 * 
 */
public interface IAlarmSourceObserver {

    /**
     * Adds the supplied {@link AlarmCondition} to the internal observing logic.
     * If {@link IAlarmValue} condition is already observed, then only added to
     * the internal list of {@link AlarmCondition}s for this value e.g. more
     * threshold comparisons on value changes
     * 
     * @param alarmCondition
     * @throws IllegalArgumentException
     *         if <code>alarmCondition</code> is <code>null</code> or does not
     *         contain a {@link IAlarmValue}
     */
    public void observe(AlarmCondition alarmCondition)
            throws IllegalArgumentException;

    /**
     * Start observation of already registered alarm conditions
     * 
     * @throws CommunicationException
     */
    public void start() throws CommunicationException, IOException;

    /**
     * Stop observation of alarm conditions
     * 
     * @throws CommunicationException
     */
    public void stop() throws CommunicationException, IOException;

}
