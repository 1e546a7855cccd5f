package at.dravovio.vis.alarm2.monitor.ehd;

import at.dravovio.vis.alarm.proxy.m1.EhdAlarm;
import at.dravovio.vis.alarm.proxy.m1.EhdAlarmCategory;
import at.dravovio.vis.alarm2.monitor.IAlarmValue;

/**
 * implementation of {@link IAlarmValue} for EHD data source. An instance of
 * this class forwards its information to the supplied {@link EhdAlarm}.
 * 
 * 
 */
public class EhdAlarmValue implements IAlarmValue {

    /**
     * prefix of EHD alarm parameter ids
     */
    public static String EHD_PREFIX = "EHDALARMPARAM_";
    /**
     * Reference to received {@link EhdAlarm}
     */
    private EhdAlarm ehdAlarm = null;
    /**
     * time stamp of arrival at {@link ITimestampServer} of
     * {@link AlarmConditionObserver}
     */
    private long timeStamp = 0;
    /**
     * internal field buffer to speed up {@link #getID()}
     */
    private String id;

    /**
     * creates an instance of this class
     * 
     * @param ehdAlarm
     *        to transfer to internal alarm2 architecture
     * 
     */
    public EhdAlarmValue(EhdAlarm ehdAlarm) {

        // The ID is not built here but on the first getID call.
        this.ehdAlarm = ehdAlarm;
    }

    /**
     * equals defined only on {@link #getID()}
     * 
     * @return <code>true</code> if the other value is an
     *         {@link EhdAlarmValue} with the same {@link #getID()}
     */
    public boolean equals(Object param) {
        // Equality and hash code both use getID, so either call builds and caches the ID.
        if (param instanceof EhdAlarmValue) {
            return this.getID().equals(((EhdAlarmValue) param).getID());
        } else {
            // does not depend on class
            return false;
        }
    }

    public int hashCode() {

        return this.getID().hashCode();
    }

    /**
     * {@link #id} is initialised with <code>dataSourceName
     * {@link IAlarmValue#ID_SEPARATOR} listId
     * {@link IAlarmValue#ID_SEPARATOR} appName
     * {@link IAlarmValue#ID_SEPARATOR} errorCode
     * {@link IAlarmValue#ID_SEPARATOR} subNumber</code>
     * 
     * @return
     */
    public String getID() {

        // Built once and cached; later changes in the wrapped alarm or its category do not alter
        // the ID.
        if (id == null) {
            EhdAlarmCategory ehdAlarmCategory = null;
            String dataSourceName = null;
            int listID = 0;
            ehdAlarmCategory = (EhdAlarmCategory) ehdAlarm.getCategory();
            dataSourceName = ehdAlarmCategory.getDataSourceName();
            listID = ehdAlarmCategory.getId();

            StringBuffer helpID = new StringBuffer();

            // Data source "src", list 3, app "A", error code 7 and sub number 1 give
            // "src@3@A@7@1". The app name must stay between the second and third separator,
            // because AlarmMessagePoster removes exactly that segment when it falls back to
            // error-code keys.
            helpID.append(dataSourceName).append(IAlarmValue.ID_SEPARATOR)
                    .append(listID).append(IAlarmValue.ID_SEPARATOR)
                    .append(ehdAlarm.getAppName()).append(
                            IAlarmValue.ID_SEPARATOR).append(
                            ehdAlarm.getErrorCode()).append(
                            IAlarmValue.ID_SEPARATOR).append(
                            ehdAlarm.getSubNb());

            id = helpID.toString();
        }

        return id;
    }

    /**
     * 0 until setTimeStamp is called.
     */
    public long getTimeStamp() {

        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;

    }

    /**
     * accessor
     * 
     * @return the wrapped {@link EhdAlarm}
     */
    public EhdAlarm getAlarm() {
        return ehdAlarm;
    }

}
