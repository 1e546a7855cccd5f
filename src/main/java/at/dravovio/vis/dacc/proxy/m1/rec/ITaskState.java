/*
 * Pairs an integer task state with a readable description.
 */
package at.dravovio.vis.dacc.proxy.m1.rec;

public interface ITaskState {

  int getState();
  String getDescription();

}
