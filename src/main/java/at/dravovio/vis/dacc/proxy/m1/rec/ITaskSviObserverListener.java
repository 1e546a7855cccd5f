/*
 * Callbacks for task state changes, data changes and a stop trigger.
 */
package at.dravovio.vis.dacc.proxy.m1.rec;

public interface ITaskSviObserverListener {

  void taskStateChanged(final ITaskStateInfo tsi);
  void taskDataChanged(final ITaskStateInfo tsi);
  void stopTriggerOccurred();

}
