package at.dravovio.vis.alarm2.monitor;

import at.dravovio.vis.alarm2.detection.AlarmCondition;
import at.dravovio.vis.dacc.CommunicationException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * Base class for all Observer classes watching one ore more specific alarm
 * sources.
 * 
 * 
 */
public abstract class AbstractAlarmSourceObserver implements
        IAlarmSourceObserver {

    /**
     * map which keeps all alarm conditions which will be observed by this
     * observer
     * {@link AbstractAlarmSourceObserver#observe(AlarmCondition)}
     */
    protected HashMap alarmConditions = new HashMap();

    /**
     * table which keeps all alarm parameters which will be observed by this
     * observer
     * {@link AbstractAlarmSourceObserver#observe(AlarmCondition)}
     */
    private Hashtable alarmParameter = new Hashtable();

    public AbstractAlarmSourceObserver() {
        super();
    }

    /**
     * add an {@link IAlarmParameter} which this alarm source observer will
     * listen to. Override this method in a data source specific way e.g.
     * subscribe to an EHD category
     * 
     * @param alarmParameter
     */

    protected abstract void addForObservation(IAlarmParameter alarmParameter);

    /**
     * Adds the supplied {@link AlarmCondition} and its assigned
     * {@link IAlarmParameter} to the internal observing logic. If
     * {@link IAlarmParameter} is already observed, then it is only assigned to
     * the supplied {@link AlarmCondition}.
     * 
     * 
     * @param alarmCondition
     *        containing the alarm parameter to watch
     * @throws IllegalArgumentException
     *         if <code>alarmCondition</code> is <code>null</code> or does not
     *         contain a {@link IAlarmParameter}
     */

    public void observe(AlarmCondition alarmCondition)
            throws IllegalArgumentException {
        // Conditions are assigned before the subscription check, so a condition is kept even if
        // addForObservation throws; the parameter is then not marked as observed and the next
        // observe retries the subscription. addForObservation runs once per distinct parameter by
        // equals and hashCode, while conditions are grouped by getID().
        IAlarmParameter addParameter = null;

        // check supplied argument
        if (alarmCondition == null) {
            // A null condition is rejected here instead of failing later on getAlarmParameter.
            throw new IllegalArgumentException(
                    "Alarm condition must not be null!");
        } else {
            // extract alarm parameter from condition
            addParameter = alarmCondition.getAlarmParameter();
            // Both checks run before any state changes, so a rejected condition leaves the maps
            // and subscriptions untouched.
            if (addParameter == null) {
                throw new IllegalArgumentException(
                        "Alarm condition must contain at least one alarm parameter!");
            }
        }

        // add this alarm condition to the shared list of conditions which have
        // to be evaluated when alarm is received
        assignCondition(addParameter, alarmCondition);

        // add this alarm parameter to the internal list of already observed
        // alarm parameters
        if (alarmParameter.containsKey(addParameter) == false) {
            // do the correct subscription for this alarm parameter
            addForObservation(addParameter);
            // store that this alarm parameter is already observed
            alarmParameter.put(addParameter, this);
        }
    }

    /**
     * Assigns the supplied {@link AlarmCondition} to the supplied
     * {@link IAlarmParameter}.
     * 
     * 
     * @param addParameter
     * @param alarmCondition
     */
    private void assignCondition(IAlarmParameter addParameter,
            AlarmCondition alarmCondition) {
        // internal list of alarm conditions which were assigned to the
        // supplied alarm parameter
        ArrayList changeList = null;
        // key according to which this alarm parameter is assigned
        String conditionKey = null;
        // contains all conditions which were already assigned to this parameter
        Object assignedCodnitions = null;

        // extract key according to which the corresponding alarm parameter is
        // assigned
        conditionKey = addParameter.getID();

        // update this alarm condition in the shared list of alarm conditions
        // which have to be evaluated when alarm is received;
        // the id of the alarm parameter is the key to access the list
        assignedCodnitions = alarmConditions.get(conditionKey);
        // The stored list is extended in place and the same reference is written back, or a new
        // list for the first condition of this ID. Adding the same condition twice lists it twice,
        // so it is evaluated twice per received value.
        if (assignedCodnitions != null) {
            // there are already alarm conditions assigned to this
            // parameter
            changeList = (ArrayList) assignedCodnitions;
        } else {
            // no conditions assigned so far
            changeList = new ArrayList();
        }
        // extend the list for this particular supplied AlarmParameter by the
        // supplied AlarmCondition
        changeList.add(alarmCondition);
        // write back into the shared list of alarm conditions which have to be
        // evaluated when alarm is received
        alarmConditions.put(addParameter.getID(), changeList);
    }

    /**
     * @see at.dravovio.vis.alarm2.monitor.IAlarmSourceObserver#stop()
     */
    public abstract void stop() throws CommunicationException, IOException;

    /**
     * @see at.dravovio.vis.alarm2.monitor.IAlarmSourceObserver#start()
     */
    public abstract void start() throws CommunicationException, IOException;

}
