/*
 * Base type for every command: subclasses give its description, name, id and protocol text and put
 * the real work in doOperation. By default execute just calls doOperation, and dispose is an empty
 * hook that executors call after the run.
 */
package at.dravovio.vis.command;

public abstract class AbstractCommand {
   
   public abstract String getDescription();
   public abstract String getName();
   public abstract String getId();
   public abstract boolean canProtocol();
   public abstract  String[] getProtocolString();
   
   public void execute() throws CommandExecutionException {
      doOperation();
   }
   
   public abstract void doOperation() throws CommandExecutionException;

   public void dispose() {
   }
}
