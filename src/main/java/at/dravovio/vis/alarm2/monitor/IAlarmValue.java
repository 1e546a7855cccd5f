package at.dravovio.vis.alarm2.monitor;

/**
 * A class which implements this interface is a container for an alarm value
 * received from a concrete {@link DataSource} e.g. {@link DAItem} has number of
 * alarm conditions defined in {@link DAItemDescription}.
 * <p>
 * Implement this interface in a data source specific way: so if an
 * {@link DAItem} has more alarm conditions defined, then any alarm condition
 * has its own implemented version of this interface e.g. DAItem.trigger and
 * DAItem.warn. whereas if a {@link EhdAlarm} received, then the used
 * {@link EhdAlarmValue} has to implement this interface.
 * 
 * 
 */
public interface IAlarmValue {
    /**
     * constant which is used to build id
     */
    public static final String ID_SEPARATOR = "@";

    /**
     * Key to access this value according to
     * {@link at.dravovio.vis.alarm2.detection.AlarmCondition}.
     * 
     * @return
     */
    public String getID();

    /**
     * Timestamp of arrival of this alarm value at supplied
     * {@link ITimestampServer}
     * 
     * @param timeStamp
     *        arrival time of this value
     */
    public void setTimeStamp(long timeStamp);

    /**
     * returns <code>timestamp</code> of this alarm value.
     * 
     * @return timestamp
     */
    public long getTimeStamp();
}
