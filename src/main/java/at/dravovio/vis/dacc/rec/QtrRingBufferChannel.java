/*
 * Ring-buffer channel that stores, beside each sample value, an int state in a parallel array
 * using the same slots. The setData variants write the values through the superclass and then copy
 * the states; the setDataState variants write states only, and the count-only one also advances
 * destIndex and cntRecordedData. All state access locks on valueState, the setters vet their input
 * with checkDataState, and copies go through arrayCopy, which logs failures instead of throwing.
 */
package at.dravovio.vis.dacc.rec;

import at.dravovio.sys.log.Category;
import at.dravovio.vis.dacc.InvalidParamException;

public class QtrRingBufferChannel extends RingBufferChannel {
    
    private static Category logger = 
        Category.getInstance(QtrRingBufferChannel.qtrRingBufferChannelClass == null ? (QtrRingBufferChannel.qtrRingBufferChannelClass = loadClass("at.dravovio.vis.dacc.rec.QtrRingBufferChannel")) : QtrRingBufferChannel.qtrRingBufferChannelClass);

    /**
     * One state per sample slot; the array is also the lock for every state read and write, so it
     * must not be replaced while in use.
     */
    protected int valueState [];

    /** Creates a new instance of QtrRingBufferChannel */
    QtrRingBufferChannel(final int pCountSamplesExpected, final int pCntRecSamples, final String channelName) {
        super(pCountSamplesExpected, pCntRecSamples, channelName);
        valueState = new int[pCntRecSamples];
    }

    public void setData(final int destIndex, final int count, final double[] data, final int[] dataState) {
        // Values are stored even if the states are then rejected; states go to slots
        // destIndex..destIndex+count-1 without wrapping, and an overrun is logged by arrayCopy.
        super.setData(destIndex, count, data);
        synchronized (valueState) {
            if (!checkDataState(dataState, count)) return;
            arrayCopy(dataState, 0, valueState, destIndex, count);
        }
    }

    public void setData(final int count, final double[] data, final int[] dataState) {
        super.setData(count, data);
        
        synchronized (valueState) {
            
                if (!checkDataState(dataState, count)) return;
                
                int countToEnd;
                int tmpDestIndex;
                int rest = count;
                // position in dataState of the next value to copy
                int offset = 0;
                
                // The state copy starts count slots before the current destIndex, where the
                // superclass began writing the values, wrapping at bufferSize.
                tmpDestIndex = ((destIndex - count) % bufferSize + bufferSize) % bufferSize;
                
                // Example: bufferSize 10, destIndex 3, count 5 gives start ((3-5)%10+10)%10 = 8,
                // so 2 states land in slots 8-9 and 3 in 0-2; the double modulo keeps the start
                // non-negative because Java's % can return a negative value.
                while (rest != 0) {
                    countToEnd = Math.min(rest, (bufferSize - tmpDestIndex));
                    arrayCopy(dataState, offset, valueState, tmpDestIndex, countToEnd);
                    rest -= countToEnd;
                    offset += countToEnd;
                    tmpDestIndex = 0;
                }
                
                if (logger.isDebugEnabled()) logger.debug("QtrRingBufferChannel.setData: " +  "destIndex:" + destIndex + " cntRecordedData:" + cntRecordedData + " bufferLength:" + bufferSize);
            }
    }

    public void setDataState(final int destIndex, final int count, final int[] dataState) {
        synchronized (valueState) {
            if (!checkDataState(dataState, count)) return;
            arrayCopy(dataState, 0, valueState, destIndex, count);
        }
    }    
     
    public void setDataState(final int count, final int[] dataState) {
        synchronized (valueState) {
            if (!checkDataState(dataState, count)) return;

            // position in dataState of the next value to copy
            int offSet = 0;
            int cntCopied;            
            int rest = count;
            int tmpDestIndex = destIndex;

            // Writes at destIndex itself, e.g. bufferSize 10, destIndex 8, count 5: 2 states into
            // slots 8-9, then 3 into 0-2.
            while (rest != 0) {
                    cntCopied = Math.min(rest, (bufferSize - tmpDestIndex));
                    arrayCopy(dataState, offSet, valueState, tmpDestIndex, cntCopied);
                    rest -= cntCopied;
                    offSet += cntCopied;
                    tmpDestIndex = 0;
            }
                    // Continuing the example, cntRecordedData becomes min(max(old, 13), 10) = 10
                    // and destIndex becomes 13 % 10 = 3; the count is capped at bufferSize.
                    cntRecordedData = Math.min(Math.max(cntRecordedData, destIndex+count), bufferSize);
                    destIndex = (destIndex + count) % bufferSize;
            if (logger.isDebugEnabled()) logger.debug("QtrRingBufferChannel.setData: " +  "destIndex:" + destIndex + " cntRecordedData:" + cntRecordedData + " bufferLength:" + bufferSize);

        }
    }

    public void getData(final double[] tmpData, final int[] tmpDataState) {
        super.getData(tmpData);
        this.getDataState(tmpDataState);
    }    

    public void getDataState(final int[] data) {
        synchronized (valueState) {
            // Copies only the filled part, oldest first like the values. The target must hold at
            // least that many entries.
            if (cntRecordedData < bufferSize)
                getDataState(data, 0, cntRecordedData);
            else {
                // Full buffer: the oldest state is at destIndex, so with bufferSize 10 and
                // destIndex 3, slots 3-9 fill data[0..6] and slots 0-2 fill data[7..9].
                arrayCopy(valueState, destIndex, data, 0, bufferSize - destIndex);
                arrayCopy(valueState, 0, data, bufferSize - destIndex, destIndex);
            }
        }
    }

    /**
     * pos is a raw slot index, not an oldest-first position; anything outside 0..bufferSize-1 is
     * logged and thrown.
     */
    public int getValueState(final int pos) throws InvalidParamException {
        if (pos >= 0 && pos < bufferSize) {
            return valueState[pos];
        } else {
            final String error = "QtrRingDataBuffer.getValueState: Invalid pos '" + pos + "'!";
            logger.warn(error);
            throw new InvalidParamException(error);
        }
    }

    /**
     * pDestStart is the offset in valueState and pTarget is filled from index 0; a zero pCount, as
     * when nothing is recorded yet, is rejected and pTarget stays unchanged.
     */
    void getDataState(final int[] pTarget, final int pDestStart, final int pCount) {
        synchronized (valueState) {
            if (!checkDataState(pTarget, pCount)) return;
            arrayCopy(this.valueState, pDestStart, pTarget, 0, pCount);
        }
    }
    
    /**
     * Checks run as null, too short, then non-positive count; a failure logs a warning and returns
     * false, which callers treat as a silent no-op, so a zero count is rejected.
     */
    boolean checkDataState(final int[] dataState, final int pCount) {
        if (dataState == null ) {
            logger.warn("QtrRingBufferChannel.checkData: Parameter dataState is null!");
            return false;
        }
        else if (dataState.length < pCount) {
            logger.warn("QtrRingBufferChannel.checkData: Buffersize '" + dataState.length + "' < countData '" + pCount + "'!");
            return false;
        }
        else if (pCount <= 0) {
            logger.warn("QtrRingBufferChannel.checkData: cntData '" + pCount + "' not allowed to set!");
            return false;
        }
        else {
            return true;
        }
    }

    /**
     * Any exception from System.arraycopy, such as an out-of-range index, is logged and swallowed,
     * so callers carry on unaware the copy did not happen.
     */
    private void arrayCopy(final Object pSource, final int pStart, final Object pDest, final int pDestStart, final int pCnt) {
        try {
            System.arraycopy(pSource, pStart, pDest, pDestStart, pCnt);
        } catch (Exception e) {
            logger.warn("QtrRingBufferChannel.arrayCopy: Could not copy array.");
        }
    }

    // ---------------------------------------------------------------
    // private static methods
    
    static Class qtrRingBufferChannelClass;
    
    static Class loadClass(String pClassName) {
        try {
            return Class.forName(pClassName);
        } catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }
}
