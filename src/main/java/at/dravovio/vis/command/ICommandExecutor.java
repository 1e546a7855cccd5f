package at.dravovio.vis.command;

/**
 * Extends Runnable so the implementation's run() serves as the worker that consumes queued
 * commands.
 */
public interface ICommandExecutor extends Runnable{
   
   /**
    * Execute given command.
    * Executes synchronously.
    * 
    * @param command Command to be executed.
    * @throws CommandExecutionException thrown if execution fails.
    */
   void executeCommand(AbstractCommand command) throws CommandExecutionException;
   
   /**
    * Queue given command for later execution.
    * Executes asynchronously.
    * 
    * @param command Command to be enqueued for execution.
    */
   void queueCommand(AbstractCommand command);

}
