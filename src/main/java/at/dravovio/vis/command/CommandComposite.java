/*
 * Groups commands into one command that runs its children in insertion order and merges their
 * protocol data. Children are run through their own execute, so project children go through their
 * project's executor. dispose forwards to every child.
 */
package at.dravovio.vis.command;

import java.util.Iterator;
import java.util.Vector;

public class CommandComposite extends AbstractCommand {
      private Vector commands = new Vector();
      /**
       * Null commands are dropped, so the list never holds null and the casts below never meet
       * one.
       */
      public void addCommand(AbstractCommand command) {
         if (command != null) {
            commands.add(command);
         }
      }
      public boolean removeCommand(AbstractCommand command) {
         boolean rv = false;
         if (command != null) {
            rv = commands.remove(command);
         }
         return rv;
      }
      /**
       * Returns the live Vector, so changes made through it affect later runs.
       */
      public Vector getCommands() {
         return commands;
      }
      
      /**
       * Stops at the first child that throws; the exception propagates and later children do not
       * run.
       */
      public void doOperation() throws CommandExecutionException {
         Iterator cmds = commands.iterator();
         while (cmds.hasNext()) {
            AbstractCommand cmd = (AbstractCommand)cmds.next();
            cmd.execute();
         }
      }

      /**
       * A composite has no own description, name or id; all three return null.
       */
      public String getDescription() {
         return null;
      }
      public String getName() {
         return null;
      }
      public String getId() {
         return null;
      }
      /**
       * True as soon as one child can write a protocol entry, for example children answering
       * false, true, false give true.
       */
      public boolean canProtocol() {
         boolean rval = false;
         Iterator cmds = commands.iterator();
         while (cmds.hasNext()) {
            AbstractCommand cmd = (AbstractCommand)cmds.next();
            if (cmd.canProtocol()) {
               rval = true;
               break;
            }
         }
         return rval;
      }
      /**
       * Joins the children's arrays in order and skips null results: {"a","b"}, null and {"c"}
       * become {"a","b","c"}. With no entries the result is an empty array, never null.
       */
      public String[] getProtocolString() {
         Vector cmds = new Vector();
         String[] cmdS = null;
         Iterator itc = commands.iterator();
         while (itc.hasNext()) {
            AbstractCommand cmd = (AbstractCommand)itc.next();
            cmdS = cmd.getProtocolString();
            if (cmdS != null) {
               for (int i=0; i<cmdS.length; i++) {
                  cmds.add((Object) cmdS[i]);
               }
            }
         }
         return (String[])((String[])cmds.toArray(new String[cmds.size()]));
      }
      public void dispose() {
         super.dispose();
         Iterator itc = commands.iterator();
         while (itc.hasNext()) {
            AbstractCommand cmd = (AbstractCommand)itc.next();
            cmd.dispose();
         }
      }       
   }
