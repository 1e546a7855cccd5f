/*
 * Blocking queue of commands guarded by its own list's monitor: producers add at the back or at
 * the front and wake waiters, while waitCommand blocks a consumer until a command arrives.
 */
package at.dravovio.vis.command;

import java.util.LinkedList;

public class CommandQueue {

   private final LinkedList queue = new LinkedList();
   
   public void postCommand(AbstractCommand command) {
      synchronized (queue) {
         queue.addLast(command);
         queue.notifyAll();
      }
   }
   
   /**
    * Puts the command at the front, so it is taken before every command already waiting.
    */
   public void jamCommand(AbstractCommand command) {
      synchronized (queue) {
         queue.addFirst(command);
         queue.notifyAll();
      }
   }
   
   public AbstractCommand waitCommand() throws InterruptedException {
      synchronized (queue) {
         // The loop checks for emptiness again after each wake-up, so a consumer only removes when
         // a command is present.
         while (queue.isEmpty()) {
            queue.wait();
         }
         return (AbstractCommand)queue.removeFirst();
      }
   }
   
   public int size() {
      synchronized (queue) {
         return queue.size();
      }
   }
}
