/*
 * Exception for a failed command that records which command failed, so listeners can be told about
 * the failing command from the exception alone.
 */
package at.dravovio.vis.command;

import at.dravovio.vis.dacc.VisException;

public class CommandExecutionException extends VisException {
   private static final long serialVersionUID = 1L;
   private AbstractCommand command = null;

   public CommandExecutionException(Throwable nested, AbstractCommand cmd) {
      super(nested);
      this.command = cmd;
   }
   
   public CommandExecutionException(String message, AbstractCommand cmd) {
      super(message);
      this.command = cmd;
   }   

   /**
    * Used by CommandExecutor to pass the failing command on to commandExecutionFailed.
    */
   public final AbstractCommand getCommand() {
      return command;
   }
}
