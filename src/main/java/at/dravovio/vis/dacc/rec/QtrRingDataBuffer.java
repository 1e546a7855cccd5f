/*
 * Multi-channel ring buffer whose channels are QtrRingBufferChannels, so each sample carries an
 * int state. Setters and the paired getter lock on this buffer, ignore out-of-range channel
 * indexes, and forward to the channel; the ranged getters skip the lock. Channels 0-2 hold shot
 * ID, time and date, and copyQtrBuffer snapshots every channel into a new buffer sized to the
 * recorded count.
 */
package at.dravovio.vis.dacc.rec;

public class QtrRingDataBuffer extends RingDataBuffer {
    
    /**
     * Number of fixed leading channels, matching the three name constants and the accessors for
     * indexes 0, 1 and 2.
     */
    public static final int CNT_QTRFIXED_CHANNELS = 3;
    
    public static final String SHOT_ID = "Shot ID";
    public static final String TIME = "Time";
    public static final String DATE = "Date";
    
    /** Creates a new instance of QtrRingDataBuffer */
    public QtrRingDataBuffer(final int cntChannels, final int bufferSize, final String [] channelNames ) {
        super(cntChannels, bufferSize, channelNames);
    }
    
    /**
     * Appends count values and states at the channel's current position; a channel that is not a
     * QtrRingBufferChannel is skipped silently.
     */
    public void setData(final int index, final int count, final double[] data, final int[] dataState) {
        
        synchronized(this) {
            
            if (index >= cntChannels || index < 0) return;
            
            final Object o = channels.elementAt(index);
            
            if (o instanceof QtrRingBufferChannel)
                ((QtrRingBufferChannel) o).setData(count, data, dataState);
        }
    }
    
    public void setData (int channelIndex, int startIndex, int count, double [] data, int [] dataState) {
	
        synchronized(this) {
            
            if (channelIndex >= cntChannels || channelIndex  < 0) return;
            final Object o = channels.elementAt(channelIndex);
            
            if (o instanceof QtrRingBufferChannel)
                ((QtrRingBufferChannel) o).setData(startIndex, count, data, dataState);
        }
    }
    
    /**
     * Overwrites states only, starting at startIndex without wrapping; the values are untouched.
     */
    public void setDataState(final int channelIndex, final int startIndex, final int count, final int[] dataState) {
        
        synchronized(this) {
            
            if (channelIndex >= cntChannels || channelIndex < 0 ) return;
            final Object o = channels.elementAt(channelIndex);
            
            if (o instanceof QtrRingBufferChannel)
                ((QtrRingBufferChannel) o).setDataState(startIndex, count, dataState);
        }
    }
    
    public void setDataState(final int channelIndex, final int count, final int[] dataState) {
        
        synchronized(this) {
            if (channelIndex >= cntChannels || channelIndex < 0) return;
            
            final Object o = channels.elementAt(channelIndex);
            
            if (o instanceof QtrRingBufferChannel)
                ((QtrRingBufferChannel) o).setDataState(count, dataState);
        }
    }
    
    /**
     * Both channels are read under one lock, so their contents come from the same moment; each
     * index is checked on its own and an invalid one just leaves its arrays untouched.
     */
    public void getData(final int chIndex1, final double[] array1, final int[] stateArray1, final int chIndex2, final double[] array2, final int[] stateArray2) {
        
        synchronized(this) {
            final Object o1, o2;
            if (chIndex1 < cntChannels && chIndex1 >= 0) {
                o1 = channels.elementAt(chIndex1);
                if (o1 instanceof QtrRingBufferChannel)
                    ((QtrRingBufferChannel) o1).getData(array1, stateArray1);
            }
            
            if (chIndex2 < cntChannels && chIndex2 >= 0) {
                o2 = channels.elementAt(chIndex2);
                if (o2 instanceof QtrRingBufferChannel)
                    ((QtrRingBufferChannel) o2).getData(array2, stateArray2);
            }
        }
    }
    
    /** Not synchronized. */
    public void getData(final int chIndex, final double[] tmpData, final int[] tmpStateData, final int pIndex, final int pCount) {
        // Casts without an instanceof test, so every in-range channel must be a
        // QtrRingBufferChannel.
        if (chIndex < cntChannels && chIndex >= 0) {
            ((QtrRingBufferChannel) channels.elementAt(chIndex)).getData(tmpData, pIndex, pCount);
            ((QtrRingBufferChannel) channels.elementAt(chIndex)).getDataState(tmpStateData, pIndex, pCount);
        }
    }
    
    public void getDataState(final int chIndex, final int[] stateArray, final int pIndex, final int pCount) {
        if (chIndex < cntChannels && chIndex >= 0) {
            ((QtrRingBufferChannel) channels.elementAt(chIndex)).getDataState(stateArray, pIndex, pCount);
        }
    }
    
    /**
     * Assumes at least CNT_QTRFIXED_CHANNELS channels; Vector.elementAt throws
     * ArrayIndexOutOfBoundsException otherwise.
     */
    public IChannel getShotIDChannel() {
        return (IChannel) channels.elementAt(0);
    }
    public IChannel getTimeChannel() {
        return (IChannel) channels.elementAt(1);
    }
    public IChannel getDateChannel() {
        return (IChannel) channels.elementAt(2);
    }
    
    public QtrRingDataBuffer copyQtrBuffer() {
        QtrRingDataBuffer newBuffer;
        
        synchronized(this) {
            // Channel 0's recorded count sizes the copy and is applied to every channel; each
            // channel's first cnt states are read from slot 0 and appended to the new buffer, and
            // with cnt 0 the state copies are rejected with warnings.
            final int cnt = getCountRecordedData(0);
            newBuffer = new QtrRingDataBuffer(cntChannels, cnt, channelNames);
            Object o1 = null, o2 = null;
            final int[] tmpDataState = new int[cnt];
            final double[] tmpData = new double[cnt];
            
            for (int i = 0; i < cntChannels; i++) {
                getData(i, tmpData, tmpDataState, 0, cnt);
                newBuffer.setData(i, cnt, tmpData, tmpDataState);
            }
        }
        
        return newBuffer;
    }
    
    void createChannels(final String[] names) {
        String name;
        for (int i = 0; i < cntChannels; i++) {
            // Missing or short names fall back to Channel_i; e.g. with 4 channels and 3 names the
            // last is Channel_3. Each channel is created with bufferSize state slots.
            name = "Channel_"+i;
            if (names != null && names.length > i) name = names[i];
            channels.addElement(new QtrRingBufferChannel(i, bufferSize, name));
        }
    }
}
