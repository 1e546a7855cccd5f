package at.dravovio.vis.alarm2.monitor;

/**
 * A class which implements this interface represents a parameter of a concrete
 * {@link DataSource} e.g. {@link DAItem} or DAC alarm event
 * {@link at.dravovio.vis.dacc.beans.AlarmEvent} according to which alarm
 * notification will be performed.
 * 
 * 
 */
public interface IAlarmParameter {

    /**
     * equals exactly those two class which access the same remote instance
     * 
     * @param param
     *        {@link IAlarmParameter}
     * @return <code>true</code> if they represent the same remote instance
     */
    public boolean equals(Object param);

    /**
     * hash code of {@link #getID()}
     * 
     * @return <code>int</code>
     */
    public int hashCode();

    /**
     * Key to access this value according to
     * {@link at.dravovio.vis.alarm2.detection.AlarmCondition}.
     * 
     * @return
     */
    public String getID();

    /**
     * creates an Copy of this {@link IAlarmParameter}
     * 
     * @return Copy
     */
    public IAlarmParameter copy();

}
