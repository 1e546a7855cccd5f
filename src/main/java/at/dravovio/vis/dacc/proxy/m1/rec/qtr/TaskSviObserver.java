package at.dravovio.vis.dacc.proxy.m1.rec.qtr;

import at.dravovio.sys.common.module.SwModule;
import at.dravovio.sys.common.net.AuthenticationException;
import at.dravovio.sys.common.svi.Real32SviVar;
import at.dravovio.sys.common.svi.Sint32SviVar;
import at.dravovio.sys.common.svi.Sint8SviVar;
import at.dravovio.sys.common.svi.StringSviVar;
import at.dravovio.sys.common.util.M1Exception;
import at.dravovio.sys.log.Category;
import at.dravovio.vis.dacc.proxy.m1.M1DataSource;
import at.dravovio.vis.dacc.proxy.m1.rec.ITaskSviObserver;
import at.dravovio.vis.dacc.proxy.m1.rec.ITaskSviObserverListener;
import at.dravovio.vis.dacc.rec.DataRecorderState;
import at.dravovio.vis.dacc.rec.QtrRingBufferChannel;
import at.dravovio.vis.dacc.rec.QtrRingDataBuffer;
import at.dravovio.vis.dacc.rec.config.IVariable;

import java.io.IOException;
import java.util.Vector;

/**
 * Observes the taskstate, error conditions and triggerfired info of the QTR.
 */
final class TaskSviObserver implements ITaskSviObserver {
  
  /**
   * Default 3 applies only until init replaces it with the data source's limit.
   */
  private static Category logger = 
      Category.getInstance(TaskSviObserver.class);
  private Qtr qtr;
  private Thread thread = null;
  private SwModule swModule = null;
  private TaskStateInfo taskStateInfo = null;
  /**
   * stateInfoVars is read on every poll, dataVars only when Data_Ready is set.
   */
  private Vector stateInfoVars = null;
  private Vector dataVars = null;
  
  private Sint32SviVar stateVar = null;
  private Sint32SviVar errNoVar = null;
  private Sint32SviVar errLineVar = null;
  private StringSviVar versionVar = null;
  
  private Sint32SviVar dataShotIDVar = null;
  private Sint32SviVar dataDate = null;
  private Sint32SviVar dataTime = null;
  private Sint32SviVar dataReadyVar = null;
  private Real32SviVar dataR = null;
  private Sint8SviVar dataRStateVar = null;
  private QtrRingDataBuffer dataBuffer = null;
  
  /**
   * Set from the state read on each poll; the first poll also creates taskStateInfo.
   */
  private long actState;
  /**
   * Updated only when data is evaluated, so passing through states -1 and 0 leaves it unchanged.
   */
  private long previousState;
  private int cntIOExceptions = 0;
  private int cntIOExceptionsAllowed = 3;
  private ITaskSviObserverListener listener;
  
  /**
   * Creates a TaskSviObserver.
   */
  TaskSviObserver(Qtr qtr) {
    super();
    this.qtr = qtr;
  }
  
  /*
   * (non-Javadoc)
   * @see at.dravovio.vis.dacc.proxy.m1.rec.ITaskSviObserver#start()
   */
  public void start() {
    // Interrupts any running poll thread and clears taskStateInfo, so the first poll of the new
    // thread reports a state change.
    Thread oldThread = thread;
    stop();
    if (oldThread != null) {
      try {
        oldThread.join();
      } catch (InterruptedException ie) {
        logger.info("TaskSviObserver.start: Thread interrupted!");
        // The interrupt is kept and no new thread is started.
        Thread.currentThread().interrupt();
        return;
      }
    }
    // Cleared so that a restart creates a fresh TaskStateInfo and notifies the listener again.
    taskStateInfo = null;
    // Variables, limits and the data buffer are read from the Qtr again on every start.
    init();
    String serverName = "QTR_SVI_OBSERVER";
    thread = new Thread(this, serverName);
    thread.start();
    if (logger.isInfoEnabled()) {
      String message = "TaskSviObserver.start: Server '" 
          + serverName
          + "' started.";
      logger.info(message);
    }
  }
  
  /*
   * (non-Javadoc)
   * @see at.dravovio.vis.dacc.proxy.m1.rec.ITaskSviObserver#actualizeDataBuffer()
   */
  public void actualizeDataBuffer() {
    // Replaces the buffer that later data updates write into; its channel layout must match
    // updateData.
    synchronized (this) {
      dataBuffer = this.qtr.getInternalDataBuffer();
    }
  }
    
  /*
   * Stellt die Datenstrukturen fuer den Betrieb bereit.
   */
  private void init() {
    this.swModule = qtr.getSwModule();
    // The data source must be an M1DataSource, otherwise this cast throws ClassCastException.
    this.cntIOExceptionsAllowed = 
      ((M1DataSource) qtr.getDataSource()).getMaxIOExceptionsAllowed();
    this.dataBuffer = this.qtr.getInternalDataBuffer(); 
    
    this.stateInfoVars = qtr.getDataRecorderVariables().getStateInfoVars();
    this.dataVars = qtr.getDataRecorderVariables().getDataVars();
    
    stateVar = qtr.getDataRecorderVariables().getStateVar();
    errNoVar = qtr.getDataRecorderVariables().getErrNoVar();
    errLineVar = qtr.getDataRecorderVariables().getErrLineVar();
    versionVar = qtr.getDataRecorderVariables().getVersionVar();
    
    dataReadyVar = qtr.getDataRecorderVariables().getDataReadyVariable();
    // The recorder variables must be QtrVariables for these casts.
    dataShotIDVar = 
      ((QtrVariables) qtr.getDataRecorderVariables()).getDataShotIDVariable();
    dataDate = 
      ((QtrVariables) qtr.getDataRecorderVariables()).getDataDateVariable();
    dataTime = 
      ((QtrVariables) qtr.getDataRecorderVariables()).getDataTimeVariable();
    
    dataR = 
      ((QtrVariables) qtr.getDataRecorderVariables()).getDataRVariable();
    dataRStateVar = 
      ((QtrVariables) qtr.getDataRecorderVariables()).getDataStateVariable();    
  }
    
  /*
   * (non-Javadoc)
   * @see at.dravovio.vis.dacc.proxy.m1.rec.ITaskSviObserver#stop()
   */
  public void stop() {
    synchronized (this) {     
      if (thread != null && thread.isAlive()) { 
        thread.interrupt();
      }
    }
    thread = null;
  }
  
  /*
   * (non-Javadoc)
   * @see java.lang.Runnable#run()
   */
  public void run() {
    for (;;) {
      // Each cycle sleeps the polling rate first; an interrupt during the sleep or between cycles
      // ends the thread.
      if (Thread.interrupted() || !sleepChecker(qtr.getPollingRate())) {
        break;
      }
      try {
        updateTaskInfo();
        // Only consecutive I/O failures count, since any successful poll resets the counter. With
        // 3 allowed, the third failure in a row sets ERROR.
        cntIOExceptions = 0;
      } catch (IOException ioex) {
        String message = "TaskSviObserver.run: " 
            + "Can't update scope svi: " 
            + ioex.getMessage() 
            + "!";
        logger.error(message);
        // Authentication failures set ERROR at once, without retries.
        if (ioex instanceof AuthenticationException) {
          qtr.setState(DataRecorderState.ERROR);
          break;
        }
        cntIOExceptions++;
        if (cntIOExceptions >= cntIOExceptionsAllowed) { 
          qtr.setState(DataRecorderState.ERROR);
          break;
        }
      } catch (M1Exception m1ex) {
        String message = "TaskSviObserver.run: " 
            + "Can't update scope svi: " 
            + m1ex.getMessage() 
            + "!";
        logger.error(message);
        // M1 errors stop polling at once, without retries.
        qtr.setState(DataRecorderState.ERROR);
        break;
      }
    }
  }
  
  /*
   * Auswertung der Variablenaenderungen (TaskStateInfo, Daten).
   */
  private void updateTaskInfo() throws IOException, M1Exception {
    // One batched read refreshes all state variables before their values are compared.
    swModule.getSviValueList(stateInfoVars);
    // The listener must be set before the first poll, because the first call always reports a
    // change and notifies it.
    if (getStateChanged()) {
      updateErrorInfo();
      processTaskStateChanged(taskStateInfo);
    }
    // in den Zustaenden -1 (Fehler) und 0 werden keine Daten ausgewertet
    if (actState == -1L
        || actState == 0L) {
      return;
    }
    // bleibt der Zustand 1 bestehen, werden keine Daten ausgewertet
    if (actState == 1L 
        && previousState == 1L) {
      return;
    }
    // Example: states 2, 1, 1 evaluate data on the first two polls and skip the third. States 1,
    // 0, 1 also skip the last poll, because state 0 leaves previousState at 1.
    previousState = actState;
    if (getDataChanged()) {
      // The buffer is written before the ready flag is reset and the listener is notified, so the
      // listener sees the new sample.
      updateData();
      qtr.resetDataReady();
      processDataChanged(taskStateInfo);
    }
  }
  
  /*
   * Aktualisierung der Fehlerwerte.
   */
  private void updateErrorInfo() {
    // Error number and line are refreshed only in state -1; otherwise the last values remain.
    if (actState == -1L) {
      this.taskStateInfo.setErrNo(this.errNoVar.getValue());
      this.taskStateInfo.setErrLine(this.errLineVar.getValue());
    }
  }
  
  /*
   * Uebergibt das TaskStateInfo-Objekt an den Listener (Zustandsaenderung).
   */
  private void processTaskStateChanged(TaskStateInfo taskStateInfo) {
    this.listener.taskStateChanged(taskStateInfo);
  }
  
  /*
   * Uebergibt das TaskStateInfo-Objekt an den Listener (neue Daten).
   */
  private void processDataChanged(TaskStateInfo taskStateInfo) {
    this.listener.taskDataChanged(taskStateInfo);
  }
  
  /*
   * Prueft ueber die SVI-Variable des Taskzustands, ob sich der Zustand 
   * geaendert hat, und vermerkt ihn im TaskStateInfo. Beim ersten Aufruf 
   * wird das TaskStateInfo angelegt. Bei Aenderung true sonst false.
   */
  private boolean getStateChanged() {
    // On the first call actState is assigned with taskStateInfo; a later poll whose value differs
    // from actState reports the change.
    long stateValue = stateVar.getValue();
    if (taskStateInfo == null) {
      taskStateInfo = new TaskStateInfo(qtr,
                                        TaskState.getTaskState(stateValue), 
                                        errNoVar.getValue(),
                                        errLineVar.getValue(),
                                        0,
                                        0,
                                        versionVar.getValue());
      actState = stateValue;
      return true;
    } else {
      if (stateValue != actState) {
        actState = stateValue;
        taskStateInfo.setTaskState(TaskState.getTaskState(actState));
        return true;
      }
    }
    return false;
  }
  
  /*
   * Wenn neue Daten vorhanden sind, wird dies im TaskStateInfo vermerkt über 
   * die Prüfung der SVI-Variable Data_Ready. Ist sie gesetzt aber noch nicht 
   * bearbeitet true sonst false.
   */
  private boolean getDataChanged() {
    long dataReady = 0;
    dataReady = dataReadyVar.getValue();
    // Zero or negative means no new data.
    if (dataReady > 0) {
      taskStateInfo.setDataReady(dataReady);
      return true;
    }
    return false;
  }
  
  /*
   * Über das SVI-Interface des M1 werden die aktuellen DataVars der Task 
   * gelesen und in die Puffer geschrieben.
   */
  private void updateData() throws IOException, M1Exception {
    double[] yValues = new double[1];
    int[] yValuesStates = new int[1];
    QtrRingDataBuffer dataBuffer;
    synchronized (this) {
      dataBuffer = this.dataBuffer;
    }
    
    // Refreshes the data variables in one batch before their values are copied.
    swModule.getSviValueList(dataVars);
    
    // Channel layout: 0 shot ID, 1 time, 2 date, then one channel per active record variable from
    // 3 on. Each poll writes one value per channel.
    yValues[0] = dataShotIDVar.getValue();
    dataBuffer.getChannel(0).setData(1, yValues);

    yValues[0] = dataTime.getValue();
    dataBuffer.getChannel(1).setData(1, yValues);

    yValues[0] = dataDate.getValue();
    dataBuffer.getChannel(2).setData(1, yValues);
    
    IVariable[] recordingVariables = 
      qtr.getConfig().getVariables().getActiveRecordVariableArr();
    // Element i of the value and state arrays belongs to the i-th active record variable and goes
    // to channel i + 3. The buffer therefore needs at least 3 + n channels.
    for (int i = 0; i < recordingVariables.length; i++) {
      yValues[0] = dataR.getValue(i);
      yValuesStates[0] = dataRStateVar.getValue(i);
      ((QtrRingBufferChannel) dataBuffer.getChannel(i + 3))
        .setData(1, yValues, yValuesStates);
    }
    
    int countRecordedData = dataBuffer.getCountRecordedData(0); 
    taskStateInfo.setCountData(countRecordedData);
    
    // Index of the last written slot: one before getDestIndex, wrapping to the end. With 10
    // recorded values, dest index 4 gives 3 and dest index 0 gives 9.
    int destIndex = (dataBuffer.getDestIndex()) - 1;
    if (destIndex < 0) {
      destIndex = countRecordedData - 1;
    }
    taskStateInfo.setPrevCountData(destIndex);
  }

  /*
   * Stellt den Threadablauf sicher.
   */
  private boolean sleepChecker(long pollingRate) {
    try {
      Thread.sleep(pollingRate);
    } catch (InterruptedException e) {
      // Returning false ends run; the exception has already cleared the interrupt flag.
      return false;
    }
    return true;
  }
  
  /*
   * Zuordnung ITaskSviObserverListener.
   */
  public void setTaskSviObserverListener(ITaskSviObserverListener listener) {
    // Must be set before start, because polling calls it without a null check.
    this.listener = listener;
  }
  
}
