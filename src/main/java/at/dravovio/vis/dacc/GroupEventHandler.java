/*
 * Runs one background loop per handler that, at the group's event update rate, makes each item of
 * a group and then the group itself fire their events. startEvents takes the rate from the group's
 * EVENTUPDATERATE parameter, ends any earlier thread and starts a new one named EVT_<data
 * source>.<group> through the project's thread commands; stopEvents ends it. The fields group,
 * eventUpdateRate and t are shared between the caller and the loop thread.
 */
package at.dravovio.vis.dacc;

import at.dravovio.sys.log.Category;
import at.dravovio.vis.command.AbstractProjectCommand;
import at.dravovio.vis.command.CommandExecutionException;
import at.dravovio.vis.command.StartThreadCommand;
import at.dravovio.vis.command.StopThreadCommand;

import java.util.Enumeration;

final class GroupEventHandler implements EventHandler {
    /**
     * Sleep in milliseconds used when a pass took longer than the update rate, so the loop still
     * pauses briefly.
     */
    public static final int MIN_SLEEPTIME = 5;
    /**
     * The running event thread; null before the first start and after stopEvents from another
     * thread.
     */
    private Thread t = null;
	private int eventUpdateRate;
	private GenericGroup group;

	private static Category logger =
		Category.getInstance(GroupEventHandler.class);

	public void startEvents(Group group) {
        // Kept before stopEvents clears t, so the old thread can be compared with the caller and
        // then joined.
        Thread temp = t;
                    
        stopEvents(group);
        
        if (temp == Thread.currentThread()) {
            // Called from a listener on the event thread: that loop keeps running and reads the
            // group and rate set here on its next pass.
            initEventHandler(group);
            return;
        }
        
        if (temp != null) {
            // Waits for the old loop to end before initEventHandler overwrites the group and rate
            // it reads and a new thread runs on this same object; an interrupted wait is logged
            // and the start goes on.
            try {
                temp.join();
            } catch (InterruptedException e) {
                logger.info("TaskSviObserver.start: Thread interrupted!");
            }
        }              

        initEventHandler(group);
        
        String threadName = new StringBuffer("EVT_")
            .append(group.getDataSource().getName()).append(".")
            .append(group.getName()).toString();
        t = new Thread(this, threadName);
        
        AbstractProjectCommand command =
            new StartThreadCommand(group.getDataSource().getProject(), t);

        try {
            command.execute();
        } catch (CommandExecutionException e) {
            logger.warn("GroupEventHandler.startEvents: " +
                        "Can't start observer thread!");
        }
	}
 
	public void stopEvents(Group group) {
	    
	    // Called from the event thread itself, the stop is skipped with a warning and t is kept,
	    // so the loop goes on.
	    if (t != Thread.currentThread()) {
    	    AbstractProjectCommand command =
               new StopThreadCommand(group.getDataSource().getProject(), t);
              
            try {
                command.execute();
            } catch (CommandExecutionException e) {
                logger.warn("GroupEventHandler.stopEvents: " +
                            "Error stoping observer thread!");
            }
            
            t = null;
	    } else {
   	        String msg = new StringBuffer("GroupEventHandler.stopEvents: ")
          	            .append("Group: ").append(group.paramString())
                    	.append(" can't be stopped in listener!").toString();
                      logger.warn(msg);	        
	    }
	}
	
	public void setEventUpdateRate(int eventUpdateRate) {
		// Rates below 10 ms are ignored and the current rate stays.
		if(eventUpdateRate >= 10) {
			this.eventUpdateRate = eventUpdateRate;
		}
	}


	public void run() {
		long t1 = 0, sleepTime = eventUpdateRate, timeDiff = 0;
		
        // Interrupting the thread, while it sleeps or between passes, ends the loop;
        // Thread.interrupted clears the flag as it checks it.
        while (!Thread.interrupted()) {
			try {
				Thread.sleep(sleepTime);
				t1 = System.currentTimeMillis();
        
                //update single items
                Enumeration items = group.getItems();        
                ItemInternal temp = null;
                
                while (items.hasMoreElements()) {
					// Every item must be an ItemInternal; only InterruptedException is caught
					// below, so a runtime exception while firing leaves run and ends the thread.
					temp = (ItemInternal)items.nextElement();
					temp.fireEvents();
                }
                
                //update group
                group.fireEvents();

    			timeDiff = System.currentTimeMillis() - t1;

				if (logger.isDebugEnabled()) {
					String msg = new StringBuffer("GroupEventHandler.run: ")
						.append("Informing listeners took '").append(timeDiff)
						.append("'.").toString();
					logger.debug(msg);		
					
				}
				
				// With a rate of 200 and a pass of 30 ms the next sleep is 170 ms, keeping passes
				// about 200 ms apart; a 250 ms pass gives -50, replaced by MIN_SLEEPTIME.
				sleepTime = (eventUpdateRate - timeDiff);
				
				if (sleepTime < 0) {
					sleepTime = MIN_SLEEPTIME;

					if (logger.isInfoEnabled()) {
						String msg = new StringBuffer("GroupEventHandler.run: ")
							.append("EventUpdateRate exceeded (")
							.append(eventUpdateRate).append(" < ")
							.append(timeDiff).append(").").toString();
						logger.info(msg);       
					}				
				} 
			} catch (InterruptedException e) {
                break;
			}
		}
	}

	private void initEventHandler(Group group) {
		// The group must be a GenericGroup, or the cast throws before the rate is set.
		this.group = (GenericGroup)group;
		// 200 ms is kept when the parameter lookup throws or its value is not a number; the
		// warning names the group.
		this.eventUpdateRate = 200;               

        try {
            this.eventUpdateRate = Integer.parseInt(this.group.getParameter(
                                                        "EVENTUPDATERATE"));
        } catch (Exception e) {
            logger.warn("GroupEventHandler.initEventHandler: " + 
                        "Can't get EVENTUPDATERATE of group: " +
                        this.group.paramString() + "!");
        }
	}
    
    Thread getThread() {
        return t;
    }     
}
