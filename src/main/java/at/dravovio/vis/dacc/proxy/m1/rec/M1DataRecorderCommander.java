/*
 * Drives the recorder task on the controller by writing command numbers into its SVI control
 * variable, and reads the control and state variables back through the recorder's software module.
 * Each call looks up the module and variable again from the recorder, so the fields only cache the
 * last lookup. load is the only command that blocks: after writing LOAD it polls the state
 * variable until it reads 1 or -1, or it gives up. An M1Exception from the module is logged as a
 * warning and rethrown as M1CommunicationException.
 */
package at.dravovio.vis.dacc.proxy.m1.rec;

import at.dravovio.sys.common.module.SwModule;
import at.dravovio.sys.common.svi.Sint32SviVar;
import at.dravovio.sys.common.svi.SviVariable;
import at.dravovio.sys.common.util.M1Exception;
import at.dravovio.sys.log.Category;
import at.dravovio.vis.dacc.CommunicationException;
import at.dravovio.vis.dacc.proxy.m1.M1CommunicationException;

import java.io.IOException;

public final class M1DataRecorderCommander {
  
  /**
   * Command numbers written into the control variable; each public command method below writes
   * exactly one of them.
   */
  public static final int RESET  = 1;
  public static final int LOAD   = 2;
  public static final int RUN    = 3;
  public static final int CANCEL = 4;
  public static final int INFO   = 5;
  public static final int PRINT  = 6;
  public static final int CLEAR  = 7;
  
  private static Category logger = Category.getInstance(M1DataRecorderCommander.class);

  private IM1DataRecorder m1DataRecorder = null;
  private SwModule swModule = null;
  private Sint32SviVar controlVar = null;
  private Sint32SviVar stateVar = null;
  
  public M1DataRecorderCommander(final IM1DataRecorder m1DataRecorder) {
    this.m1DataRecorder = m1DataRecorder;
  }

  /**
   * Refreshes the lookup, has the module fill controlVar from the controller, and then returns the
   * value that object now holds.
   */
  public int getControlVariableValue() throws IOException, CommunicationException {
    initControlVar();
    try {
      swModule.getSviValue (controlVar);
    } catch (M1Exception e) {
      String errorMessage = "M1DataRecorderCommander.getControlVariableValue: Error reading value of variable '" + ((SviVariable)controlVar).getName() + "'!";
      logger.warn(errorMessage);
      throw new M1CommunicationException(errorMessage, e);
    }
    return controlVar.getValue();
  }

  public int getScopeVariableValue() throws IOException, CommunicationException {
    initStateVar();
    try {
      swModule.getSviValue (stateVar);
    } catch (M1Exception e) {
      String errorMessage = "M1DataRecorderCommander.getScopeVariableValue: Error reading value of variable '" + ((SviVariable)stateVar).getName() + "'!";
      logger.warn(errorMessage);
      throw new M1CommunicationException(errorMessage, e);
    }
    return stateVar.getValue();
  }

  public void reset() throws IOException, CommunicationException {
    writeControlVariable(RESET);
  }
  
  /**
   * Blocks after writing LOAD for up to five polls, sleeping 200 ms after each one, and throws
   * CommunicationException if the state never reads 1 or -1.
   */
  public void load() throws IOException, CommunicationException {
    writeControlVariable(LOAD);
    waitUntilLoadComplete();
  }
  
  public void run() throws IOException, CommunicationException {
    writeControlVariable(RUN);
  }

  public void cancel() throws IOException, CommunicationException {
    writeControlVariable(CANCEL);
  }

  public void info() throws IOException, CommunicationException {
    writeControlVariable (INFO);
  }

  public void print() throws IOException, CommunicationException {
    writeControlVariable (PRINT);
  }
  
  public void clear() throws IOException, CommunicationException {
    writeControlVariable(CLEAR);
  }
  
  /**
   * The value is set on the local variable object before the write, so it stays there even if the
   * write fails; an M1Exception is wrapped, while an IOException is logged and rethrown unchanged.
   */
  private void writeControlVariable(int value) throws IOException, CommunicationException {
    initControlVar();
    controlVar.setValue(value);
    try {
      swModule.setSviValue (controlVar);
    } catch (M1Exception e) {
      String errorMessage = "M1DataRecorderCommander.writeControlVariable: Error writing value '" + value + "' to variable '" + ((SviVariable)controlVar).getName() + "'!";
      logger.warn(errorMessage);
      throw new M1CommunicationException(errorMessage, e);
    } catch (IOException e) {
      String errorMessage = "M1DataRecorderCommander.writeControlVariable: Error writing value '" + value + "' to variable '" + ((SviVariable)controlVar).getName() + "'!";
      logger.warn(errorMessage);
      throw e;
    }
  }
  
  private void waitUntilLoadComplete() throws IOException, CommunicationException {
    // Example: if every poll reads something other than 1 or -1, or fails, five reads and five 200
    // ms sleeps pass before the exception below is thrown; a read of -1 on the second poll returns
    // after a single sleep.
    int maxNumOfTrys = 5;
    for (int i=0; i < maxNumOfTrys; i++) {
      try {
        int stateValue = getScopeVariableValue();
        if (stateValue == 1 || stateValue == -1) {  //reset or error indicates datarecorder is active => readStateFromController available. Otherwise there's an online change in progress or an m1 exception occured
          return;
        }
      } catch (M1CommunicationException mce) {                                                                           //m1 exception: if online change in progrss readStateFromController not available
        logger.info("M1DataRecorderCommander.waitUntilLoadComplete: Online change occurred. Wait 200ms till online change might be done.");
      }      
      try {
        Thread.sleep(200);
      } catch (InterruptedException e) {
        logger.info("M1DataRecorderCommander.waitUntilLoadComplete: Thread interrupted.");
        Thread.currentThread().interrupt();
        break;
      }
    }
    throw new CommunicationException("M1DataRrecorderCommander.load: Could not get datarecorder state. State of datarecorder unknown!");
  }
  
  /**
   * swModule is shared with initStateVar, and each of them overwrites it from the recorder on
   * every call.
   */
  private void initControlVar() {
    swModule = m1DataRecorder.getSwModule();
    controlVar = m1DataRecorder.getDataRecorderVariables().getControlVariable();
  }
  
  private void initStateVar() {
    swModule = m1DataRecorder.getSwModule();
    stateVar = m1DataRecorder.getDataRecorderVariables().getStateVar();
  }
  
}
