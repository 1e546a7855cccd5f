/*
 * Failure type that CommandExecutor uses to wrap any exception that is not already a
 * CommandExecutionException, together with the command that raised it.
 */
package at.dravovio.vis.command;

public class CommandExecutionUnexpectedException extends CommandExecutionException {
   private static final long serialVersionUID = 1L;
   public CommandExecutionUnexpectedException(Throwable nested, AbstractCommand command) {
      super(nested, command);
   }
}
