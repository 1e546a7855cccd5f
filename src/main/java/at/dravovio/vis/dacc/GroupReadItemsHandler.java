/*
 * Reads all items of one group on a new thread named READITEMS_<data source>.<group> and reports
 * to an AsyncGroupListener. startCommand stores the group and listener, then starts the thread;
 * run calls the group's readItems and passes the vector to groupItemsRead. If reading throws, the
 * error is logged and the listener gets the group's whole item vector instead, so it is called
 * once either way.
 */
package at.dravovio.vis.dacc;

import at.dravovio.sys.log.Category;

import java.util.Vector;

final class GroupReadItemsHandler implements GroupCommandHandler {
    private static Category logger =
                            Category.getInstance(GroupReadItemsHandler.class);

    private Thread t = null;
    private GenericGroup group = null;
    private AsyncGroupListener listener = null;

	public void startCommand(Group group, AsyncGroupListener listener) {
        String threadName = new StringBuffer("READITEMS_")
            .append(group.getDataSource().getName()).append(".")
            .append(group.getName()).toString();
        	        	
        t = new Thread(this, threadName);
        this.group = (GenericGroup)group;
        this.listener = listener;
        
        // Started only after the fields are set, since the new thread reads them in run.
        t.start();
        
        if (logger.isInfoEnabled()) {
            String msg = new StringBuffer("GroupReadItemsHandler.startCommand: ")
                .append("GroupReadItemsHandler of group: ")
                .append(group.paramString()).append(" started.").toString();
            logger.info(msg);
        }                      
	}
	
	public void run() {			
        Vector rv = null;
        
        try {
            rv = group.readItems();
					 
            fireEvent(rv);
        } catch (Exception e) {
            logger.error("GroupReadItemsHandler.run: Could not read items of group: " +
                         group.paramString() + ": " + e);
            rv = group.getItemVector();            
            fireEvent(rv);        
        }
        t = null;         
	}


    /**
     * Listener failures are caught and logged here, so the catch in run only handles failures of
     * readItems.
     */
    private void fireEvent(Vector changedItems) {
        try {
            listener.groupItemsRead(group, changedItems);
        } catch (Exception e) {
            logger.error("GroupReadItemsHandler.fireEvent: " +
                         "Could not inform group item read listeners!");
        }
    }
}
