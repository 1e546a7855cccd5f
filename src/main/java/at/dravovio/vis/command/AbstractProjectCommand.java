/*
 * Base for commands bound to a Project: execute hands the command to the project's command
 * executor instead of calling doOperation itself, so running, listener notice and dispose happen
 * there.
 */
package at.dravovio.vis.command;

import at.dravovio.vis.dacc.Project;

public abstract class AbstractProjectCommand extends AbstractCommand{
   private Project project = null;

   public AbstractProjectCommand(Project project) {
      this.project = project;
   }
   
   /**
    * The executor calls doOperation on this command, so overriding doOperation is enough and the
    * work runs in the executor's context.
    */
   public void execute() throws CommandExecutionException {
      ICommandExecutor cmdExec = project.getCommandExecutor();
      cmdExec.executeCommand(this);
   }
   
   public void dispose() {
   }
}
