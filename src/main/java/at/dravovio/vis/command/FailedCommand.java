/*
 * Wraps a command together with the exception it failed with and forwards identity, protocol data,
 * execute and dispose to it. Subclasses still have to supply doOperation.
 */
package at.dravovio.vis.command;

public abstract class FailedCommand extends AbstractCommand {
   
   /**
    * Every method below uses this command, so it must not be null.
    */
   private AbstractCommand command = null;
   private CommandExecutionException cmdExecException = null;
   
   public FailedCommand(AbstractCommand command, CommandExecutionException cmdExecException) {
      this.command = command;
      this.cmdExecException = cmdExecException;
   }
   
   public CommandExecutionException getCommandExecutionException() {
      return cmdExecException;
   }
   
   /**
    * Runs the wrapped command through its own execute, so a project command goes back through its
    * executor.
    */
   public void execute() throws CommandExecutionException {
      command.execute();
   }
   
   public String getDescription() {
      return command.getDescription();
   }
   
   public String getName() {
      return command.getName();
   }
   
   public String getId() {
      return command.getId();
   }
   
   public boolean canProtocol() {
      return command.canProtocol();
   }

   public String[] getProtocolString() {
      return command.getProtocolString();
   }

   public void dispose() {
      command.dispose();
   }
}
