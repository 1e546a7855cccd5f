/*
 * Public face of an M1 data recorder: it adds to IDataRecorder access to its software module and
 * SVI variable set, its task name and state info, reset, named parameter setting and listener
 * management.
 */
package at.dravovio.vis.dacc.proxy.m1.rec;

import at.dravovio.sys.common.module.SwModule;
import at.dravovio.vis.dacc.CommunicationException;
import at.dravovio.vis.dacc.InvalidParamValueException;
import at.dravovio.vis.dacc.rec.IDataRecorder;

import java.io.IOException;

public interface IM1DataRecorder extends IDataRecorder {

  SwModule getSwModule();
  IM1DataRecorderVariables getDataRecorderVariables();
  
  String getTaskName();
  ITaskStateInfo getTaskStateInfo();
  
  void reset() throws IOException, CommunicationException;
  void setParameterValue(final String name, final String value) throws InvalidParamValueException;

  /**
   * Registered listeners receive state, configuration and stop-trigger callbacks.
   */
  void addM1DataRecorderListener(M1DataRecorderListener m1DataRecorderstatectionListener);
  void removeM1DataRecorderListener(M1DataRecorderListener m1DataRecorderstatectionListener);
  void removeAllM1DataRecorderListeners();

}
