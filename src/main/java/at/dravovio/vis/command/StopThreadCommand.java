/*
 * Command that interrupts a given thread through its project's executor. It writes no protocol
 * entry and has no name, id or description.
 */
package at.dravovio.vis.command;

import at.dravovio.sys.log.Category;
import at.dravovio.vis.dacc.Project;

public class StopThreadCommand extends AbstractProjectCommand {
   private static Category logger = Category.getInstance(StopThreadCommand.class);
   private Thread thread = null;
   
   public StopThreadCommand(Project project, Thread thread) {
      super(project);
      this.thread = thread;
   }
   public boolean canProtocol() {
      return false;
   }
   /**
    * A null thread or one no longer alive does nothing and counts as success. Otherwise interrupt
    * only signals the thread, which ends when its own code reacts to the flag.
    */
   public void doOperation() throws CommandExecutionException {
      try {
         if (thread != null && thread.isAlive()) {
            thread.interrupt();
            if (logger.isInfoEnabled()) {
               logger.info("StopThreadCommand.doOperation: Thread '" + thread.getName() + "' stopped.");
            }
         }
      } catch (Exception e) {
         // Exceptions from the interrupt call are reported as a failure of this command.
         throw new CommandExecutionException(e, this);
      }
   }
   public String getDescription() {
      return null;
   }
   public String getId() {
      return null;
   }
   public String getName() {
      return null;
   }
   public String[] getProtocolString() {
      return null;
   }
}
