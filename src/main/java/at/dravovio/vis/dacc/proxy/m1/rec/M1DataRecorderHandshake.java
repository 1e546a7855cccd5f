/*
 * Clears two handshake flags on the controller by writing 0 into the recorder's data-ready and
 * stop-trigger SVI variables through its software module. Both methods look up the module and the
 * variable from the recorder on each call. Any write failure is logged as a warning and reported
 * as a plain IOException.
 */
package at.dravovio.vis.dacc.proxy.m1.rec;

import at.dravovio.sys.common.module.SwModule;
import at.dravovio.sys.common.svi.Sint32SviVar;
import at.dravovio.sys.common.svi.SviVariable;
import at.dravovio.sys.common.util.M1Exception;
import at.dravovio.sys.log.Category;

import java.io.IOException;

public final class M1DataRecorderHandshake {
  
  private static Category logger = Category.getInstance(M1DataRecorderHandshake.class);

  private IM1DataRecorder m1DataRecorder = null;
  private SwModule swModule = null;
  private Sint32SviVar dataReadyVar = null;
  private Sint32SviVar stopTriggerVar = null;
  
  public M1DataRecorderHandshake(final IM1DataRecorder m1DataRecorder) {
    this.m1DataRecorder = m1DataRecorder;
  }

  /**
   * Writes 0 without a null check on the variable. Both M1Exception and IOException end up as a
   * new IOException that holds only the message text.
   */
  public void resetDataReady() throws IOException {
    swModule = m1DataRecorder.getSwModule();
    dataReadyVar = m1DataRecorder.getDataRecorderVariables().getDataReadyVariable();
    dataReadyVar.setValue(0);
    try {
      swModule.setSviValue(dataReadyVar);
    } catch (M1Exception e) {
      String errorMessage = "M1DataRecorderHandshake.resetDataReady: Error writing value '0' to variable '" + ((SviVariable)dataReadyVar).getName() + "'!";
      logger.warn(errorMessage);
      throw new IOException(errorMessage);
    } catch (IOException e) {
      String errorMessage = "M1DataRecorderHandshake.resetDataReady: Error writing value '0' to variable '" + ((SviVariable)dataReadyVar).getName() + "'!";
      logger.warn(errorMessage);
      throw new IOException(errorMessage);
    }
  }
  
  /**
   * Unlike resetDataReady, a missing stop-trigger variable is not an error: the method returns
   * without contacting the controller.
   */
  public void resetStopTrigger() throws IOException {
    swModule = m1DataRecorder.getSwModule();
    stopTriggerVar = m1DataRecorder.getDataRecorderVariables().getStopTriggerOccurredVar();
    if (stopTriggerVar == null) {
      return;   // no stop trigger variable available
    }
    // Sets 0 locally first, so after a failed write the local object holds 0 while the value on
    // the controller is unknown.
    stopTriggerVar.setValue(0);
    try {
      swModule.setSviValue(stopTriggerVar);
    } catch (M1Exception e) {
      String errorMessage = "M1DataRecorderHandshake.resetStopTrigger: Error writing value '0' to variable '" + ((SviVariable)stopTriggerVar).getName() + "'!";
      logger.warn(errorMessage);
      throw new IOException(errorMessage);
    } catch (IOException e) {
      String errorMessage = "M1DataRecorderHandshake.resetStopTrigger: Error writing value '0' to variable '" + ((SviVariable)stopTriggerVar).getName() + "'!";
      logger.warn(errorMessage);
      throw new IOException(errorMessage);
    }
  }
  
}
