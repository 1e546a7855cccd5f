/*
 * Command that starts a given thread through its project's executor. It writes no protocol entry
 * and has no name, id or description.
 */
package at.dravovio.vis.command;

import at.dravovio.sys.log.Category;
import at.dravovio.vis.dacc.Project;

public class StartThreadCommand extends AbstractProjectCommand {
   private static Category logger = Category.getInstance(StartThreadCommand.class);
   private Thread thread = null;
   
   public StartThreadCommand(Project project, Thread thread) {
      super(project);
      this.thread = thread;
   }
   public boolean canProtocol() {
      return false;
   }
   /**
    * Thread.start throws if the thread was already started, and a null thread gives a
    * NullPointerException; both are wrapped with this command as CommandExecutionException.
    */
   public void doOperation() throws CommandExecutionException {
      try {
         thread.start();
         if (logger.isInfoEnabled()) {
            logger.info("StartThreadCommand.doOperation: Thread '" + thread.getName() + "' successfully started.");
         }
      } catch (Exception e) {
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
   /**
    * Null protocol data is skipped when a composite merges entries.
    */
   public String[] getProtocolString() {
      return null;
   }

}
