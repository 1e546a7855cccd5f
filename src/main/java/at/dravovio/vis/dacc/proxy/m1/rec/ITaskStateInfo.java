/*
 * Accessors for a recorder's task state, error number, version and data count.
 */
package at.dravovio.vis.dacc.proxy.m1.rec;

public interface ITaskStateInfo {

  IM1DataRecorder getM1DataRecorder();
  ITaskState getTaskState();
  long getErrNo();
  String getVersion();
  int getCountData();

}
