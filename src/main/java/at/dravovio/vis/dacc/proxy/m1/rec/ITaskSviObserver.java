/*
 * A Runnable with start and stop controls and one settable listener.
 */
package at.dravovio.vis.dacc.proxy.m1.rec;

public interface ITaskSviObserver extends Runnable {
  
  void start();
  void stop();
  
  void setTaskSviObserverListener(ITaskSviObserverListener tsol);

}
