package at.dravovio.vis.dacc.proxy.m1.rec;

import at.dravovio.vis.dacc.rec.IDataRecorder;

import java.util.EventListener;

/**
 * The <code>M1DataRecorderListener</code> interface provides an observer-observable-relation
 * between the data recorder and users/classes which wants to receive information about
 * modifications. Such informations are state changes, configuration changes or stop trigger
 * changes.
 */
public interface M1DataRecorderListener extends EventListener {

  /**
   * Will fire each time if the state of the data recorder has changed.
   * 
   * @param stateInfo
   *          provides the changed state
   */
  void taskStateChanged(ITaskStateInfo stateInfo);
  
  /**
   * Will fire each time if the configuration of the data recorder has changed.
   * 
   * @param dataRecorder
   *          data recorder holding the new configuration
   */
  void configurationChanged(IDataRecorder dataRecorder);
  
  /**
   * Will fire each time if a stop trigger has occurred.
   * 
   * @param dataRecorder
   *          data recorder on which the stop trigger occurred
   */
  void stopTriggerOccurred(IDataRecorder dataRecorder);

}
