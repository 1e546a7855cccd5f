package at.dravovio.vis.dacc;

import at.dravovio.sys.log.Category;

import java.util.Vector;

/**
 * Handles write requests from groups in a separate thread.
 */
final class GroupWriteItemsHandler implements GroupCommandHandler
{
	private static Category logger = Category.getInstance(GroupWriteItemsHandler.class);
	private Thread t = null;
	private GenericGroup group = null;
	private AsyncGroupListener listener = null;

	@Override
	public void startCommand(final Group g,	final AsyncGroupListener l)
	{
		// g and its data source must be non-null here. The thread is named
		// WRITEITEMS_<datasource>.<group>.
		t = new Thread(this, "WRITEITEMS_" + g.getDataSource().getName() + "." + g.getName());
		group = (GenericGroup) g;
		listener = l;
		// Fields are assigned before start(), so the new thread sees group and listener.
		t.start();

		if(logger.isInfoEnabled())
		{
			String msg = "GroupWriteItemsHandler.startCommand: GroupWriteItemsHandler of group: " + g.paramString() + " started.";
			logger.info(msg);
		}
	}

	@Override
	public void run()
	{
		//Get group write item request via connection (send/receive)
		try
		{
			// The listener is called exactly once per run. It gets the write result, or the
			// group's item vector if writeItems throws.
			fireEvent(group.writeItems());
		}
		catch(Exception e)
		{
			logger.error("GroupWriteItemsHandler.run: Could not write items of group: " + group.paramString() + ": " + e);
			//Fire event locally
			fireEvent(group.getItemVector());
		}
		//request finished
		t = null;
	}

	/**
	 * Informs group item write listeners of write request.
	 * 
	 * @param res Vector with the resulting items.
	 */
	private void fireEvent(final Vector res)
	{
		// A listener exception is logged without its cause and ends the run quietly.
		try
		{
			listener.groupItemsWritten(group, res);
		}
		catch(Exception e)
		{
			logger.error("GroupWriteItemsHandler.fireEvent: Could not inform group item write listeners!");	
		}
	}
}
