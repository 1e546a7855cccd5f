/*
 * Holds one state buffer and one 1000-entry history ring buffer in an array indexed by buffer
 * type. Every non-null posted message goes to both buffers. Listener registration and
 * initialization go only to the buffer chosen by type.
 */
package at.dravovio.vis.alarm2.dispatch.buffer;

import at.dravovio.vis.alarm2.dispatch.AlarmEventMessage;

public class AlarmBufferContainer
{
    public static final int COUNT_BUFFER_TYPES = 2;
    public static final int BUFFER_TYPE_HISTORY_SIZE = 1000;
    public static final int BUFFER_TYPE_STATE = 0;
    public static final int BUFFER_TYPE_HISTORY = 1;

    private final IAlarmBuffer[] buffers = new IAlarmBuffer[COUNT_BUFFER_TYPES];
    
    public AlarmBufferContainer()
    {
        registerBuffer(BUFFER_TYPE_STATE, new AlarmStateBuffer());
        registerBuffer(BUFFER_TYPE_HISTORY, new AlarmRingBuffer(BUFFER_TYPE_HISTORY_SIZE));
    }

    private void registerBuffer(int type, IAlarmBuffer buffer)
    {
        this.buffers[type] = buffer;
    }

    public void addListener(IAlarmBufferListener listener)
    {
        // The listener picks its buffer by returning 0 or 1 from getBufferType; any other value
        // throws ArrayIndexOutOfBoundsException.
        int bufferType = listener.getBufferType();
        this.buffers[bufferType].addListener(listener);
    }
    
    public void removeListener(IAlarmBufferListener listener)
    {
        int bufferType = listener.getBufferType();
        this.buffers[bufferType].removeListener(listener);
    }

    public void postMessage(AlarmEventMessage message)
    {
        if (message == null)
        {
            return;
        }
        // Each message reaches both buffers in index order, so state listeners are notified before
        // history listeners.
        for (int bufferType = 0; bufferType < COUNT_BUFFER_TYPES; ++bufferType)
        {
            this.buffers[bufferType].storeMessage(message);
        }
    }

    public void initBuffer(int bufferType, AlarmEventMessage[] messages)
    {
        // Only the chosen buffer is refilled; the other keeps its content.
        this.buffers[bufferType].init(messages);
    }
    
    public IAlarmBuffer getBuffer(int bufferType)
    {
        return this.buffers[bufferType];
    }
}
