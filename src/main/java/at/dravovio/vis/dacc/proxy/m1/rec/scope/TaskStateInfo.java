/*
 * Holds a mutable snapshot of one M1 task state: error number, line, key and key value, data id,
 * data and pretrigger counts, version, and the overflow count of a timing counter. Package code
 * creates it through the constructor and updates it with package-private setters, while other code
 * reads it through the public getters. The setters for data id, data count and pretrigger count
 * keep the value they replace, so package code can compare current values against previous ones.
 * Changing the overflow count recomputes the time offset and logs the new value at info level.
 */
package at.dravovio.vis.dacc.proxy.m1.rec.scope;

import at.dravovio.sys.log.Category;
import at.dravovio.vis.dacc.proxy.m1.rec.IM1DataRecorder;
import at.dravovio.vis.dacc.proxy.m1.rec.ITaskState;
import at.dravovio.vis.dacc.proxy.m1.rec.ITaskStateInfo;

/**
 * This class publishes information that describes an M1 task state.
 */
public final class TaskStateInfo implements ITaskStateInfo {
   
   private IM1DataRecorder m1DataRecorder = null;

   private long errNo = 0L;
   private long errLine = 0L;
   private String errKey = null;
   private String errKeyValue = null;
   private long dataId = 0L;
   private int countData = 0;
   private long countPretrigData = 0L;
   private String version = null;

   private ITaskState taskState = null;

   private long countProcTimeOverflow = 0L;

   private double timeOffset = 0.0;

   /**
    * These hold the values from before the most recent set call and start at 0; the constructor
    * assigns the current fields directly, so right after construction every previous value is
    * still 0.
    */
   private long prevDataId = 0L;
   private long prevCountData = 0L;
   private long prevCountPretrigData = 0L;

   TaskStateInfo (
      Scope m1DataRecorder,
      ITaskState taskState,
      long errNo,
      long errLine,
      String errKey,
      String errKeyValue,
      long dataId,
      int countData,
      long countPretrigData,
      String version,
      long countProcTimeOverflow
   ) {
      this.m1DataRecorder = m1DataRecorder;
      this.taskState = taskState;
      this.errNo = errNo;
      this.errLine = errLine;
      this.errKey = errKey;
      this.errKeyValue = errKeyValue;
      this.dataId = dataId;
      this.countData = countData;
      this.countPretrigData = countPretrigData;
      this.version = version;
      // This goes through updateTimeOffset rather than a plain assignment; because the field
      // starts at 0, a count of 0 leaves the offset at 0.0 and logs nothing, while a count of 3
      // sets it to 12884901888.0.
      updateTimeOffset(countProcTimeOverflow);
    }

    /**
     * Returns the M1DataRecorder that published this task state.
     */
    public IM1DataRecorder getM1DataRecorder (
    ) {
        return m1DataRecorder;
    }

    public ITaskState getTaskState (
    ) {
        return taskState;
    }

    void setTaskState (
         ITaskState taskState
    ) {
        this.taskState = taskState;
    }

    public long getErrNo (
    ) {
        return errNo;
    }
    
    void setErrNo (
        long errNo
    ) {
        this.errNo = errNo;
    }
   
    public long getErrLine (
    ) {
        return errLine;
    }
    
    void setErrLine (
        long errLine
    ) {
        this.errLine = errLine;
    }

    public String getErrKey (
    ) {
        return errKey;
    }
    
    void setErrKey (
        String errKey
    ) {
        this.errKey = errKey;
    }
    

    public String getErrKeyValue (
    ) {
        return errKeyValue;
    }
    
    void setErrKeyValue (
        String errKeyValue
    ) {
        this.errKeyValue = errKeyValue;
    }
   
    /**
     * Returns the current data id.
     */
    public long getDataId (
    ) {
        return dataId;
    }
    
    void setDataId (
        long dataId
    ) {        
        // The replaced value is saved first, so after setDataId(5) and then setDataId(7),
        // getPrevDataId returns 5.
        prevDataId = this.dataId;
        this.dataId = dataId;
    }

    /**
     * Returns the current data count.
     */
    public int getCountData (
    ) {
        return countData;
    }
    
    void setCountData (
        int countData
    ) {
        prevCountData = this.countData;
        this.countData = countData;
    }

    /**
     * Returns the current pretrigger data count.
     */
    public long getCountPretrigData (
    ) {
        return countPretrigData;
    }
    
    void setCountPretrigData (
        long countPretrigData
    ) {
        prevCountPretrigData = this.countPretrigData;
        this.countPretrigData = countPretrigData;
    }

   /**
    * Returns the current number of overflows of the 32-bit timing counter.
    */
    public long getCountProcTimeOverflow (
    ) {
        return countProcTimeOverflow;
    }
    
    void setCountProcTimeOverflow (
        long countProcTimeOverflow 
    ) {
        // The count is stored only inside updateTimeOffset, so getCountProcTimeOverflow and
        // getTimeOffset always change together.
        updateTimeOffset(countProcTimeOverflow);
    }

   /**
    * Returns the time offset derived from the overflow count of the
    * 32-bit timing counter.
    */
    public double getTimeOffset (
    ) {
        return this.timeOffset;
    }

    public String getVersion (
    ) {
        return this.version;
    }

    void setVersion (
        String version
    ) {
        this.version = version;
    }

    long getPrevDataId (
    ) {
        return this.prevDataId;
    }

    long getPrevCountData (
    ) {
        return this.prevCountData;
    }
    
    /**
     * This overwrites the saved previous count without touching the current count; the next
     * setCountData call replaces it again with the count it overwrites.
     */
    void setPrevCountData (
        long prevCountData
    ) {
        this.prevCountData = prevCountData;
    }
    
    long getPrevCountPretrigData (
    ) {
        return this.prevCountPretrigData;
    }

    private void updateTimeOffset (
        long countProcTimeOverflow
    ) {
        // When the count is unchanged, the method skips the work entirely, so repeated calls with
        // the same value neither recompute the offset nor write a log line.
        if (this.countProcTimeOverflow != countProcTimeOverflow) {
            this.countProcTimeOverflow = countProcTimeOverflow;
            // The product is computed in long arithmetic and only then widened to double, so each
            // overflow adds 0x100000000; for example, 2 overflows give an offset of 8589934592.0.
            timeOffset = countProcTimeOverflow * 0x100000000L;
        
            // The message is concatenated before the level check, so it is built even when info
            // logging is off.
            String message = "TaskStateInfo.updateTimeOffset: New time offset ="
               + " '" + timeOffset + "'.";
            
            if (logger.isInfoEnabled()) {
                logger.info(message);
            }
        }
    }
    
    /**
     * Static initializers run in textual order, so at this point taskStateInfoClass still holds
     * its default null, and the class is loaded and cached in the conditional.
     */
    private static Category logger = Category.getInstance (
        TaskStateInfo.taskStateInfoClass == null
        ? (taskStateInfoClass = classForName (
            "at.dravovio.vis.dacc.proxy.m1.rec.scope"
               + ".TaskStateInfo"
           ))
        : TaskStateInfo.taskStateInfoClass
    );

    /**
     * This declaration has no initializer, so the value stored while the logger was being
     * initialized is not reset when class initialization reaches this line.
     */
    static Class taskStateInfoClass;
    /**
     * A ClassNotFoundException is turned into NoClassDefFoundError, an unchecked Error, so a
     * lookup failure during the logger's initialization makes initialization of TaskStateInfo
     * fail.
     */
    static Class classForName (
        String className) {
        try {
            return Class.forName (className);
        }
        catch (ClassNotFoundException exception) {
            throw new NoClassDefFoundError (exception.getMessage ());
        }
    }
}
