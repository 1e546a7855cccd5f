package at.dravovio.vis.dacc.proxy.m1.rec.scope;

import at.dravovio.sys.common.module.SwModule;
import at.dravovio.sys.common.net.AuthenticationException;
import at.dravovio.sys.common.smi.RpcReplyException;
import at.dravovio.sys.common.smi.VhdInvalidVarsException;
import at.dravovio.sys.common.svi.Real32SviVar;
import at.dravovio.sys.common.svi.Real64SviVar;
import at.dravovio.sys.common.svi.Sint16SviVar;
import at.dravovio.sys.common.svi.Sint32SviVar;
import at.dravovio.sys.common.svi.Sint64SviVar;
import at.dravovio.sys.common.svi.Sint8SviVar;
import at.dravovio.sys.common.svi.StringSviVar;
import at.dravovio.sys.common.svi.SviVariable;
import at.dravovio.sys.common.svi.Uint16SviVar;
import at.dravovio.sys.common.svi.Uint1SviVar;
import at.dravovio.sys.common.svi.Uint32SviVar;
import at.dravovio.sys.common.svi.Uint8SviVar;
import at.dravovio.sys.common.util.M1Exception;
import at.dravovio.sys.log.Category;
import at.dravovio.vis.dacc.proxy.m1.M1DataSource;
import at.dravovio.vis.dacc.proxy.m1.rec.ITaskSviObserver;
import at.dravovio.vis.dacc.proxy.m1.rec.ITaskSviObserverListener;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.IScopeConfig;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.ObserveTimeMilli;
import at.dravovio.vis.dacc.rec.DataRecorderState;
import at.dravovio.vis.dacc.rec.RingDataBuffer;
import at.dravovio.vis.dacc.rec.config.IObserveTime;

import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Polls the SVI variables of a scope task on its own thread, and forwards state changes, new data
 * and stop triggers to the listener.
 */
final class TaskSviObserver implements ITaskSviObserver
{
    private static Category logger = Category.getInstance(TaskSviObserver.class);
    
    private static final long DEFAULT_SLEEP_TIME = 200; // in milliseconds
    public static final int BLOCK_SIZE = 400;
    public static final int CNT_BLOCKS = 13;
    /**
     * 5200 samples in the task's ring of blocks.
     */
    public static final int MAX_COUNT_DATA = BLOCK_SIZE * CNT_BLOCKS;
    
    private Thread observerThread = null;
    private Scope scope = null;
    private SwModule swModule = null;
    private Vector stateInfoVars = null;
    private Vector dataVars = null; // contains all SviVariables for data objects
    private Vector[] vBlockVars;
    private RingDataBuffer dataBuffer = null;
    private TaskStateInfo taskStateInfo = null;
    private ITaskSviObserverListener listener;    // to send events to
    
    private volatile boolean alive = false;
    
    private int cntChannels = 0;
    private int cntBlocks = 0;
    
    // if an IOException occurs (e.g. it's not possible to read data
    // from the corresponding svi variables!), the recorder will go
    // to ERROR mode after cntIOExceptionsAllowed consecutive failures.
    private int cntIOExceptions = 0;
    /**
     * Replaced in init() by the data source's limit.
     */
    private int cntIOExceptionsAllowed = 3;
    
    private long tmpCntProcTimeOverflow = 0;
    
    private long actState; 
    private long sleepTime;

    // the following svivariables represent the
    // generic information of a running datarecorder task
    private Sint32SviVar stateVar = null;
    private Sint32SviVar errNoVar = null;
    private Sint32SviVar errLineVar = null;
    private StringSviVar errKeyVar = null;
    private StringSviVar errKeyValueVar = null;
    private StringSviVar versionVar = null;
    private Sint32SviVar dataIdVar = null;
    private Sint32SviVar cntDataVar = null;
    private Sint32SviVar cntPretrigVar = null;
    private Sint32SviVar dataReadyVar = null;
    private Sint32SviVar dataAvailableVar = null;
    private Uint32SviVar cntProcTimeOverflow = null;
    private Sint32SviVar stopTriggerVar = null;
    
    
    TaskSviObserver(Scope scope)
    {
        this.scope = scope;
    }
    
    /**
     * Clearing taskStateInfo makes the first updateTaskInfos pass build a fresh one. The listener
     * must already be set, since every fire method calls it.
     */
    public void start()
    {
        taskStateInfo = null;
        dataVars = null;
        cntBlocks = 0;
        cntChannels = 0;
        init();
        // create the observer thread
        observerThread = new Thread(this, "SCOPE_SVI_OBSERVER");
        alive = true;
        observerThread.start();
    }
    
    private void init()
    {
        ScopeVariables rkv = (ScopeVariables)scope.getDataRecorderVariables();
        this.swModule = scope.getSwModule();
        cntIOExceptionsAllowed = ((M1DataSource)scope.getDataSource()).getMaxIOExceptionsAllowed();
        // build variables holding the task state information
        stateInfoVars = rkv.getStateInfoVars();
        // build variables holding the data

        dataVars = rkv.getDataVars();
        dataBuffer = this.scope.getInternalDataBuffer();
        // count number of data channels and blocks
        countDataDimensions(dataVars);
        // create vector for every data block of dataVars
        createBlockVectors(dataVars);
        this.stateVar = rkv.getStateVar();
        this.errNoVar = rkv.getErrNoVar();
        this.errLineVar = rkv.getErrLineVar();
        this.errKeyVar = rkv.getErrKeyVar();
        this.errKeyValueVar = rkv.getErrKeyValueVar();
        this.versionVar = rkv.getVersionVar();
        this.dataIdVar = rkv.getDataIdVar();
        this.cntDataVar = rkv.getCntDataVar();
        this.cntPretrigVar = rkv.getCntPretrigVar();
        this.dataReadyVar = rkv.getDataReadyVariable();
        this.dataAvailableVar = rkv.getDataAvailableVar();
        this.cntProcTimeOverflow = rkv.getCntProcTimeOverflowVar();
        this.stopTriggerVar = rkv.getStopTriggerOccurredVar();
        // The observe time in milliseconds is added to the 200 ms base. For example, 300 ms gives
        // a poll interval of 500 ms.
        sleepTime = DEFAULT_SLEEP_TIME;
        // calculate the sleep time when a default send interval is to be used
        // we just add the send interval to the default sleep time.
        IObserveTime ot = ((IScopeConfig)(this.scope.getConfig())).getObserveTime();
        if (ot instanceof ObserveTimeMilli) {
            sleepTime += ot.getTime();
        }
    }
    
	/**
	 * The interrupt wakes sleepChecker, which ends the loop. stop() waits at most 10 s for the
	 * thread and then drops it even if it is still running.
	 */
	public void stop()
	{
	    if (!alive)
	        return;
	    alive = false;
        observerThread.interrupt();
        try
        {
            observerThread.join(10000);
        }
        catch(InterruptedException ie){}
        if (observerThread.isAlive()) {
            logger.error("TaskSviObserver.stop(): Thread did not die within 10s!");
        }
        observerThread = null;
    }
	
    public void run()
    {
        while (alive)
        {
            try
            {
                // update the task informations
                updateTaskInfos();
                // hasDataChanged must run first: it copies the new counts into taskStateInfo, and
                // updateData reads them from there.
                if (hasDataChanged())
                {
                    updateData();
                    fireDataChanged(taskStateInfo);
                    resetDataReady();
                }
                // Only a pass with no exception clears the counter, so ERROR is reached after
                // cntIOExceptionsAllowed consecutive failures.
                cntIOExceptions = 0;
            }
            catch(IOException ioe)
            {
                String s = "TaskSviObserver.run: Can't update scope svi: " + ioe.getMessage() + "!";
                logger.error(s);
                // An AuthenticationException ends the thread at once, with no retry.
                if (ioe instanceof AuthenticationException) {
                    // if we got an AuthenticationException we just give up immediately
                    scope.setState(DataRecorderState.ERROR);
                    break;
                } else {
                    cntIOExceptions++;
                    if (cntIOExceptions >= cntIOExceptionsAllowed) {
                        scope.setState(DataRecorderState.ERROR);
                        break;
                    }
                    // retry immediately without sleeping
                    continue;
                }
            }
            catch(M1Exception m1e) {
                try {
                    // Only the reply code checked there and VhdInvalidVarsException lead to a
                    // reinit. Any other M1Exception, or a failed reinit, puts the scope into ERROR
                    // and ends the thread.
                    handleM1Exception(m1e);
                    // retry immediately without sleeping
                    continue;
                } catch(Exception e) {
                    scope.setState(DataRecorderState.ERROR);
                    break;
                }
            }
            if (!sleepChecker()) {
                break;
            }
        }
        // Also covers the break paths, so stop() does nothing once the thread has ended on its
        // own.
        alive = false;
    }
    
    /**
     * Reads the state variables in one list call. It builds taskStateInfo on the first pass after
     * start(), handles a pending stop trigger, and fires taskStateChanged only when the state
     * value differs from the last one seen. actState starts at 0, so an initial state of 0 fires
     * no event.
     */
    private void updateTaskInfos() throws IOException, M1Exception
    {
        // get the task state information
        this.swModule.getSviValueList(this.stateInfoVars);
        long state = this.stateVar.getValue();
        if (this.taskStateInfo == null)
        {
            tmpCntProcTimeOverflow = getCntProcTimeOverflow();
            this.taskStateInfo = new TaskStateInfo(this.scope,
                TaskState.getTaskState(state),
                this.errNoVar.getValue(),
                this.errLineVar.getValue(),
                null,
                null,
                this.dataIdVar.getValue(),
                0,
                0,
                this.versionVar.getValue(),
                tmpCntProcTimeOverflow);
        }
        // Detect stopTriggerOccured; it is not processed
        // while the task is in state 2
        if (this.stopTriggerVar != null && actState != 2 && 
            this.stopTriggerVar.getValue() > 0) {
            // in this case we update the complete buffer    
            if (actState == 3) { 
                // In state 3 the whole pending range is read and delivered with the stop trigger.
                // The buffer and count indices are then zeroed so recording continues from sample
                // 0, and prevCountData must match that or the next updateData would see a wrap.
                this.taskStateInfo.setCountData(this.cntDataVar.getValue());
                updateData();
                resetDataReady();
                fireStopTriggerOccurred();
                // reset all index pointers to 0 for continued recording
                this.dataBuffer.setCountRecordedData(0);
                this.dataBuffer.setDestIndex(0);
                // reset task info
                this.taskStateInfo.setCountData(0);
                this.taskStateInfo.setPrevCountData(0);
            } else {
                // update data info of taskStateInfo....
                int cntData = this.cntDataVar.getValue();
                this.taskStateInfo.setCountData(cntData);
                // ...and update task data
                updateData();
                resetDataReady();
                fireDataChanged(this.taskStateInfo);
                fireStopTriggerOccurred();
            }
            // reset stop trigger
            this.scope.resetStopTrigger();
        }
        if (state != actState)
        {
            actState = state;
            this.taskStateInfo.setTaskState(TaskState.getTaskState(actState));
            updateErrorInfo();
            fireTaskStateChanged(this.taskStateInfo);
        }
    }
    
    /**
     * Variable names are split on '/'. The last token is the block number and the one before it is
     * the channel number. Both counts are highest index + 1, so highest channel 4 and highest
     * block 12 give 5 channels and 13 blocks. A non-numeric token throws NumberFormatException.
     */
    private void countDataDimensions(Vector dataVars)
    {
        int i, blockNo;
        String blockNoStr, channelStr;
        Object name;
        StringTokenizer st;
        Vector names = null;
        // for name vector
        names = new Vector();
        for (i=0; i<dataVars.size(); i++)
        {
            // Tokens pile up in names across iterations, but the newest ones are always at the
            // end, so the last two elements belong to this name.
            name = ((SviVariable)dataVars.elementAt(i)).getName();
            // get some information about the data object names
            st = new StringTokenizer((String)name, "/");
            while(st.hasMoreTokens()) {
                names.addElement(st.nextToken());
            }
            blockNoStr = (String)names.elementAt(names.size()-1);
            channelStr = (String)names.elementAt(names.size()-2);
            blockNo = Integer.parseInt(blockNoStr);
            int c = Integer.parseInt(channelStr);
            if (c > this.cntChannels) {
                this.cntChannels = c;
            }
            if (blockNo > this.cntBlocks) {
                this.cntBlocks = blockNo;
            }
        }
        this.cntChannels++;
        this.cntBlocks++;
        vBlockVars = new Vector[this.cntBlocks];
        for (i=0; i<this.cntBlocks; i++)
            vBlockVars[i] = new Vector();
    }
    
    /**
     * Needs vBlockVars as sized by countDataDimensions, which init() therefore calls first. Each
     * data variable goes into the vector of its block number.
     */
    private void createBlockVectors(Vector dataVars)
    {
        int i;
        SviVariable sviVar;
        Object name;
        StringTokenizer st;
        Vector names = null;
        String blockNoStr;
        // for name vector
        names = new Vector();
        int blockNo;
        for (i=0; i < dataVars.size(); i++)
        {
            sviVar = (SviVariable)dataVars.elementAt(i);
            name = sviVar.getName();
            // get some information about the data object names
            st = new StringTokenizer((String)name, "/");
            while(st.hasMoreTokens())
            {
                names.addElement(st.nextToken());
            }
            blockNoStr = (String)names.elementAt(names.size()-1);
            blockNo = Integer.parseInt(blockNoStr);
            // asign sviVariable to actual block vector
            vBlockVars[blockNo].addElement(sviVar);
        }
    }
    
    
    /**
     * 0x8001017E is handled the same as VhdInvalidVarsException.
     */
    private void handleM1Exception(M1Exception m1e) throws Exception {
        //rpc return code: 0x8001017E
        if (m1e instanceof RpcReplyException && ((RpcReplyException)m1e).getRpcReply() == 0x8001017E) {
            try {
                sviReinit();
            } catch(Exception e) {
                logger.error("TaskSviObserver.handleM1Exception (RpcReplyException): Reinit of svi failed!");
                throw e;
            }
        } else if (m1e instanceof VhdInvalidVarsException) {
            try {
                sviReinit();
            } catch(Exception e) {
                logger.error("TaskSviObserver.handleM1Exception (VhdInvalidVarsException): Reinit of svi failed!");
                throw e; 
            }
        } else{
            throw(m1e);
        }
    }
    
    /**
     * Up to 4 attempts, each rebuilding the connection and re-running init(), with 400 ms after
     * every failure, including the last. The last failure is rethrown.
     */
    private void sviReinit() throws Exception {
        int attempts = 0;
        // try a maximum of 4 times to reinit
        Exception ex = null;
        while(attempts < 4) {
            ex = null;
            try {
                this.scope.rebuildConnection();
                // init the task
                this.init();
                // finished init -> return
                return;
            } catch(Exception e) {
                ex = e;
            }
            // init failed!
            attempts++;
            try {
                // An interrupt here is swallowed, so a stop() during reinit takes effect only when
                // the loop next checks alive.
                Thread.sleep(400);
            } catch(InterruptedException ie) {
            }
        }
        if (ex != null)
            throw ex;
    }
    
    /**
     * The scope's reset is requested only when the flag is currently above 0.
     */
    private void resetDataReady() throws IOException
    {
        // reset ready flag
        if (this.dataReadyVar.getValue() > 0) {
            this.scope.resetDataReady();
        }
    }
    
    /**
     * The overflow variable is optional, and a missing one counts as 0.
     */
    private long getCntProcTimeOverflow() {
        if (this.cntProcTimeOverflow != null) {
            return((long)this.cntProcTimeOverflow.getValue());
        }
        else {
            return(0);
        }
    }
    
    /**
     * True when the ready flag is set or new samples are available. The overflow count, data
     * count, pretrigger count and data ID are copied into taskStateInfo only in that case.
     */
    private boolean hasDataChanged()
    {
        long val = this.dataReadyVar.getValue();
        long cntNewData = this.dataAvailableVar.getValue();
        tmpCntProcTimeOverflow = getCntProcTimeOverflow();
        
        if (val > 0 || cntNewData > 0)
        {
            taskStateInfo.setCountProcTimeOverflow(tmpCntProcTimeOverflow);
            int cntData = cntDataVar.getValue();
            int dataId = this.dataIdVar.getValue();
            taskStateInfo.setCountData(cntData);
            taskStateInfo.setCountPretrigData(cntPretrigVar.getValue());
            taskStateInfo.setDataId(dataId);
            if (val == 1) {
                if (logger.isDebugEnabled()) {
                    String s = "TaskSviObserver.getDataChanged: data ready flag set to: "+val+", actual data ID: "+dataId+".";
                    logger.debug(s);
                }
            }
            return(true);
        }
        return(false);
    }
    
    /**
     * Error details are copied only for state -1. The key variables are optional and may be null.
     */
    private void updateErrorInfo() {
        if (actState == -1) {    
            taskStateInfo.setErrNo(errNoVar.getValue());
            taskStateInfo.setErrLine(errLineVar.getValue());
            if (errKeyVar != null)
                taskStateInfo.setErrKey(errKeyVar.getValue());
            if (errKeyValueVar != null)
                taskStateInfo.setErrKeyValue(errKeyValueVar.getValue());
        }
    }
    
    /**
     * prevCountData is moved up only after the read succeeds, so a failed read is retried over the
     * same range on the next pass.
     */
    private void updateData() throws M1Exception, IOException
    {
        // update all required data
        long crntCntData = taskStateInfo.getCountData();
        long prevCntData = taskStateInfo.getPrevCountData();
        updateData(prevCntData, crntCntData);
        // set the actual countData to prevCountData (of taskInfo)
        taskStateInfo.setPrevCountData(crntCntData);
    }

    /**
     * Works out which of the 13 ring blocks of BLOCK_SIZE samples hold the samples between
     * prevCntData and cntData, reads them, and copies each channel into the data buffer. For
     * example, prev=350 and cnt=500 give 150 new samples: 50 from block 0 at offset 350, then 100
     * from block 1 at offset 0.
     */
    private void updateData(long prevCntData, long cntData) throws IOException, M1Exception
    {
        int cntSviDataBlocks = 0, startSviBlockIndex = 0, startDataIndex = 0;
        long cntNewData = 0;
        int cnt = 0;
        int iterator = startSviBlockIndex;
        int remainder = 0;
        long cntDataToRead = 0;

        // When the counter went backwards, only samples 0..cntData are read, from block 0 offset
        // 0. Samples between prevCntData and the wrap point are not read.
        if(prevCntData > cntData) // overflow
            cntNewData = cntData;
        else // normal operation
            cntNewData = (cntData - prevCntData) % (BLOCK_SIZE * CNT_BLOCKS);
        
        // Do nothing, if there is no new data
        if (cntNewData == 0)
            return;
        
        if (logger.isDebugEnabled())
        {
            logger.debug("prevCntData="+prevCntData);
            logger.debug("cntData="+cntData);
            logger.debug("cntNewData="+cntNewData);    
        }
        //
        // determine the number of svi blocks to read
        // this is the SVI specific part of grouping new data by
        // BLOCK_SIZE sized svi values of scope control task
        if (cntNewData < BLOCK_SIZE)
        {
            // only one svi block to read at maximum
            cntSviDataBlocks = 1;
            if (prevCntData < cntData) {
                remainder = (int)(prevCntData % BLOCK_SIZE);
            }
            // A short run that starts near the end of a block spills into the next one. For
            // example, remainder 350 plus 150 new samples needs 2 blocks.
            if (remainder+cntNewData > BLOCK_SIZE) {
                cntSviDataBlocks++;
            }
        }
        else
        {
            // Example: prev=100 and cnt=1000 give 900 new samples. 900/400 = 2 blocks, and
            // remainder 100 adds a third, so cnt becomes 1100. Since 1100 >= 900, no extra block
            // is added, and 300, 400 and 200 samples are read from blocks 0, 1 and 2.
            cntSviDataBlocks = (int)cntNewData/BLOCK_SIZE;
            // There are "cntSviDataBlocks*BLOCK_SIZE" samples of data,
            // but maybe one block plus x is required
            cnt = cntSviDataBlocks*BLOCK_SIZE;
            if (prevCntData < cntData) {
                remainder = (int)(prevCntData % BLOCK_SIZE);
            }
            if (remainder != 0)
            {
                cntSviDataBlocks++;
                cnt += BLOCK_SIZE - remainder;
            }
            if (cnt < cntNewData)
            {
                // one sviblock "plus" required anyway
                cntSviDataBlocks++;
            }
        }
        // Determine the first sviBlockIndex:
        //
        // Get the difference between unread previous data index
        // and the number of skipped samples since the previous index
        // wrapped. Otherwise, update from block 0
        if (prevCntData < cntData) {
            // The cast binds before the division, so this is the block holding the first unread
            // sample. It can exceed CNT_BLOCKS, so the block reads below take it modulo
            // CNT_BLOCKS.
            startSviBlockIndex  = (int)prevCntData/BLOCK_SIZE;
        }
        else {
            startSviBlockIndex  = 0;
        }

        // read all required svi blocks
       
        for (iterator = startSviBlockIndex; iterator < startSviBlockIndex+cntSviDataBlocks; iterator++) {
            // Wraps past the last block back to block 0, so a run may read blocks 12 and then 0.
            int index = iterator % CNT_BLOCKS;
            this.swModule.getSviValueList(vBlockVars[index]);
        }
        
        // Determine the first DataIndex:
        //
        // Difference of unread previous data index
        // and the number of skipped samples since the previous index
        // wrapped. Otherwise, update from block 0
        if (prevCntData < cntData) {
            startDataIndex  = (int)prevCntData % BLOCK_SIZE;
        }
        else {
            startDataIndex  = 0;
        }
        if (logger.isDebugEnabled()) {
            logger.debug("cntSviDataBlocks="+cntSviDataBlocks);
        }
        
        // now distribute the new data to the application databuffers
        cnt = 0;
        cntDataToRead = cntNewData;
        for (iterator = startSviBlockIndex; iterator < startSviBlockIndex+cntSviDataBlocks; iterator++)
        {
            // Only the first block starts at startDataIndex, and each block is capped at
            // BLOCK_SIZE - startDataIndex. cntDataToRead shrinks by what was taken, so the final
            // block gets the rest.
            cnt = (int)cntDataToRead;
            if (cnt + startDataIndex > BLOCK_SIZE) {
                cnt = BLOCK_SIZE - startDataIndex;
            }
            updateDataBlock(iterator % CNT_BLOCKS, startDataIndex, cnt);
            cntDataToRead -= cnt;
            // as soon as one block is hit, reset the block index
            startDataIndex = 0;
        }
    }
    
    /**
     * Converts every variable of one block to doubles, whatever its SVI type, and stores
     * cntNewData values per channel starting at blockDataOffset.
     */
    private void updateDataBlock(int blockNo, int blockDataOffset, int cntNewData)
    {
        int index;
        Vector vBlockVar = null;
        SviVariable sviVar;
        int i;
        int sviType;
        // names for all data objects
        Vector names = new Vector();
        // data channel
        int channel;
        // data array
        double[] data = new double[cntNewData];
        Uint1SviVar uint1Var;
        Uint8SviVar uint8Var;
        Sint8SviVar sint8Var;
        Uint16SviVar uint16Var;
        Sint16SviVar sint16Var;
        Uint32SviVar uint32Var;
        Sint32SviVar sint32Var;
        Sint64SviVar sint64Var;
        Real32SviVar real32Var;
        Real64SviVar real64Var;
        StringTokenizer st;
        
        vBlockVar = vBlockVars[blockNo];
        if (logger.isDebugEnabled()) {
            String s = "TaskSviObserver.updateDataBlock: blockIndex="+blockNo+" startIndex="+blockDataOffset+" cntData="+cntNewData+".";
            logger.debug(s);
        }
        for (i=0; i<vBlockVar.size(); i++)
        {
            sviVar = (SviVariable)vBlockVar.elementAt(i);
            sviType = sviVar.getDataType();
            //
            // first get some infos about the data array
            //
            // get some information about the data object names
            st = new StringTokenizer((String)sviVar.getName(), "/");
            while(st.hasMoreTokens()) {
                names.addElement(st.nextToken());
            }
            // determine the channel for this variable
            channel = Integer.parseInt((String)(names.elementAt(names.size()-2)));
            
            
            // Since all M1 integer types will be sent to the client
            // as REAL type, we use a common code to store the data into
            // a double buffer. This double may be sent to the client.
            switch(sviType)
            {
                case 1:
                    uint1Var = (Uint1SviVar)sviVar;
                    for (index=0; index<cntNewData; index++)
                    {
                        // A set bit becomes 1.0 and a cleared bit 0.0.
                        data[index] = (uint1Var.getValue(blockDataOffset+index)) ? 1:0;
                    }
                    break;
                case 2:
                case 9:
                    uint8Var = (Uint8SviVar)sviVar;
                    for (index=0; index<cntNewData; index++)
                    {
                        data[index] = (double)uint8Var.getValue(blockDataOffset+index);
                    }
                    break;                    
                case 3:
                    sint8Var = (Sint8SviVar)sviVar;
                    for (index=0; index<cntNewData; index++)
                    {
                        data[index] = sint8Var.getValue(blockDataOffset+index);
                    }
                    break;
                case 4:
                    uint16Var = (Uint16SviVar)sviVar;
                    for (index=0; index<cntNewData; index++)
                    {
                        data[index] = uint16Var.getValue(blockDataOffset+index);
                    }
                    break;                    
                case 5:
                    sint16Var = (Sint16SviVar)sviVar;
                    for (index=0; index<cntNewData; index++)
                    {
                        data[index] = sint16Var.getValue(blockDataOffset+index);
                    }
                    break;
                case 6:    
                    uint32Var = (Uint32SviVar)sviVar;
                    for (index=0; index<cntNewData; index++)
                    {
                        data[index] = uint32Var.getValue(blockDataOffset+index);
                    }
                    break;
                case 7:    
                    sint32Var = (Sint32SviVar)sviVar;
                    for (index=0; index<cntNewData; index++)
                    {
                        data[index] = sint32Var.getValue(blockDataOffset+index);
                    }
                    break;
                case 13:    
                    sint64Var = (Sint64SviVar)sviVar;
                    for (index=0; index<cntNewData; index++)
                    {
                        data[index] = sint64Var.getValue(blockDataOffset+index);
                    }
                    break;
                case 8:
                    real32Var = (Real32SviVar)sviVar;
                    for (index=0; index<cntNewData; index++)
                    {
                        data[index] = real32Var.getValue(blockDataOffset+index);
                    }
                    break;
                case 14:
                    real64Var = (Real64SviVar)sviVar;
                    for (index=0; index<cntNewData; index++)
                    {
                        data[index] = real64Var.getValue(blockDataOffset+index);
                    }
                    break;
                default:
                    String s = "TaskSviObserver.updateDataBlock: Svitype '"+sviType+"' not supported!";
                    logger.warn(s);
                    break;
            }
            // channel 0 holds the sampling time, which gets
            // the task's time offset added
            if (channel == 0) {
                for (index=0; index<cntNewData; index++) {
                    data[index] = data[index]+taskStateInfo.getTimeOffset();
                }
            }
            // ...finally store the data in the internal data buffer for further data processing
            this.dataBuffer.setData(channel, cntNewData, data);   
        }
    }
    
    private void fireTaskStateChanged(TaskStateInfo taskInfo) {
        listener.taskStateChanged(taskInfo);
    }
    
    private void fireDataChanged(TaskStateInfo taskInfo) {
        listener.taskDataChanged(taskInfo);
    }
    
    private void fireStopTriggerOccurred() {
        listener.stopTriggerOccurred();
    }
    
    private boolean sleepChecker() {
        try {
            // Returns false when interrupted, which is how stop() ends the loop.
            Thread.sleep(sleepTime);
        } catch(InterruptedException ie) {
            return(false);
        }
        return(true);
    }

    public void setTaskSviObserverListener(ITaskSviObserverListener listener) {
        this.listener = listener;
    }
}
