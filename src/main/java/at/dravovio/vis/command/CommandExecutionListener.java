/*
 * Callback that CommandExecutor uses to report, after each command it runs, a success or the
 * exception that ended the run.
 */
package at.dravovio.vis.command;

import java.util.EventListener;

public interface CommandExecutionListener extends EventListener{
   void commandExecutionSucceeded(AbstractCommand cmdObject);
   void commandExecutionFailed(AbstractCommand cmdObject, CommandExecutionException cmdExecException);
}
