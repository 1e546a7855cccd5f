/*
 * State-buffer change event carrying the whole newest-first alarm array taken after the change,
 * empty rather than null after a clear.
 */
package at.dravovio.vis.alarm2.dispatch.buffer;

import at.dravovio.vis.alarm2.dispatch.AlarmEventMessage;

public class AlarmStateBufferChangeEvent extends AlarmBufferChangeEvent
{
    
    private AlarmEventMessage[] alarms;
    
    public AlarmStateBufferChangeEvent(AlarmEventMessage[] currentAlarms, int changeType)
    {
        super(changeType);
        this.alarms = currentAlarms;
    }
    
    public AlarmEventMessage[] getAlarms()
    {
        return this.alarms;
    }
}
