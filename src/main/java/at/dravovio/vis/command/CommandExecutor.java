/*
 * Runs commands either at once in the calling thread through executeCommand, or later on a daemon
 * worker thread that takes them from a CommandQueue filled by queueCommand. Both paths call the
 * invokeCommand hook, tell the registered listeners about success or failure, wrap other
 * exceptions in CommandExecutionUnexpectedException and dispose the command afterwards. Queued
 * commands only run after start has been called; stop interrupts the worker so it leaves its loop.
 */
package at.dravovio.vis.command;

import at.dravovio.sys.log.Category;

import java.util.Enumeration;
import java.util.Vector;

public class CommandExecutor implements ICommandExecutor {
	
   private static Category logger = Category.getInstance(CommandExecutor.class);
   /**
    * Holds commands from queueCommand in arrival order until the worker takes them.
    */
   private CommandQueue commandQueue = new CommandQueue();
   private Vector cmdListeners = new Vector();
   /**
    * The current worker; it is kept after stop so that a later start can join it.
    */
   private Thread thread = null;
      
   /**
    * Stops and joins any earlier worker before making a new one, so one start call leaves one
    * worker draining the queue.
    */
   public final synchronized void start() {
      stop();
      // if old thread still running, wait for termination         
      if (thread != null) {
         try {
            thread.join();
         } catch (InterruptedException e) {
            logger.info("CommandExecutor.start: Thread interrupted");
         }
      }
      thread = new Thread(this, "vCmdExec");
      // A daemon worker does not keep the JVM alive while it waits for commands.
      thread.setDaemon(true);
      thread.start();     
   }
   
   /**
    * The interrupt either wakes the worker from waitCommand or fails its loop test, so it exits
    * after the current command.
    */
   public final synchronized void stop() {
      if (thread != null) {
         thread.interrupt();
      }      
   }

   /**
    * Executes given command.
    * Executes synchronously.
    * 
    * @param cmd Command to be executed.
    * @throws CommandExecutionException thrown if execution fails.
    */
   public final synchronized void executeCommand(AbstractCommand cmd) throws CommandExecutionException {
      // A null command is ignored: no listener is told and nothing is thrown.
      if (cmd != null) {
         try {
            invokeCommand(cmd);
            notifyCommandExecution(cmd);
         } catch (CommandExecutionException e) {
            // Listeners hear of the failure before the exception goes back to the caller
            // unchanged.
            notifyCommandFailure(e);
            String logmsg = "CommandExecutor.executeCommand: Execution of command '" + cmd.getId() + "' failed!";
            logger.warn(logmsg);
            throw e;
         } catch (Exception e) {
            // Wrapping means callers and listeners only ever see CommandExecutionException, with
            // the failing command attached.
            CommandExecutionUnexpectedException cmdExecException = new CommandExecutionUnexpectedException(e, cmd);
            notifyCommandFailure(cmdExecException);
            String logmsg = "CommandExecutor.executeCommand: Execution of command '" + cmd.getId() + "' failed unexpected!";
            logger.warn(logmsg);
            throw cmdExecException;
         } finally {
            // Runs on success and on failure alike, so every non-null command is disposed once it
            // has been handled here.
            cmd.dispose();
         }
      }
   }
   
   /**
    * Hook for subclasses.
    */
   public void invokeCommand(AbstractCommand cmd) throws CommandExecutionException {
      // Calls doOperation and not execute, because a project command's execute would hand the
      // command back to an executor.
      cmd.doOperation();
   }
   
   /**
    * Returns at once; the worker runs commands in the order they were posted.
    */
   public final void queueCommand(AbstractCommand cmd) {
      synchronized(this) {
         commandQueue.postCommand(cmd);
      }
   }
   
   public void run() {
      // Thread.interrupted also clears the flag, so a stop between commands ends the loop here.
      while (!Thread.interrupted()) {
         AbstractCommand cmd = null;
         try {
            // Blocks while the queue is empty; a queued null comes back as null and is skipped.
            cmd = commandQueue.waitCommand();
            if (cmd != null) {
               invokeCommand(cmd);
               notifyCommandExecution(cmd);
            }
         } catch (InterruptedException e) {
            // An interrupt while waiting ends the worker; commands still queued stay there for a
            // later worker.
            break;
         } catch (CommandExecutionException e) {
            // No caller waits for queued commands, so failures reach only the listeners and are
            // not rethrown.
            notifyCommandFailure(e);
         } catch (Exception e) {
            notifyCommandFailure(new CommandExecutionUnexpectedException(e, cmd));
            logger.warn("CommandExecutor.run: Execution of queued command failed unexpected!");
         } finally {
            if (cmd != null) {
               cmd.dispose();
            }            
         }
      }
   }
   
   /**
    * Null is ignored; a listener added twice is stored twice and told twice.
    */
   public final void addCommandExecutionListener(CommandExecutionListener cmdListener) {
      if (cmdListener != null) {
         cmdListeners.addElement((Object) cmdListener);
      }
   }

   public final void removeCommandExecutionListener(CommandExecutionListener cmdListener) {
      if (cmdListener != null) {
         cmdListeners.removeElement((Object) cmdListener);
      }
   }

   public final void removeAllCommandExecutionListener() {
      cmdListeners.removeAllElements();
   }
   
   /**
    * Each listener runs in the thread that ran the command; an exception from one is logged and
    * the rest are still told.
    */
   private void notifyCommandExecution(AbstractCommand command) {
      Enumeration cmdListener = cmdListeners.elements();
      CommandExecutionListener listener = null;
      while (cmdListener.hasMoreElements()) {
         listener = (CommandExecutionListener)cmdListener.nextElement();
         try {
            listener.commandExecutionSucceeded(command);
         } catch (Exception e) {
            logger.error("CommandExecutor.notifyCommandExecution: Could not inform listener about" +
                  "command execution succeeded!");
         }
      }
   }
   
   /**
    * Takes the failing command from the exception, so wrapped and direct failures report the same
    * command.
    */
   private void notifyCommandFailure(CommandExecutionException cmdExecException) {
      Enumeration cmdListener = cmdListeners.elements();
      CommandExecutionListener listener = null;
      while (cmdListener.hasMoreElements()) {
         listener = (CommandExecutionListener)cmdListener.nextElement();
         try {
            listener.commandExecutionFailed(cmdExecException.getCommand(), cmdExecException);
         } catch (Exception e) {
            logger.error("CommandExecutor.notifyCommandFailure: Could not inform listener about" +
                  "command execution failed!");
         }
      }
   }
}
