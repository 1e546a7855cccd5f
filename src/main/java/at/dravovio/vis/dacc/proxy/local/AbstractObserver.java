/*
 * Base for a group observer that polls on its own thread. startObserver stops and joins any
 * earlier thread, names a new Thread wrapping this object, and binds the group, its
 * LocalDataSource and the polling rate through initObserver. Only then does it hand the thread to
 * a StartThreadCommand, so run, supplied by subclasses, finds genGroup, localDataSource and
 * pollingRate already set. The thread field is shared by start and stop, and stopObserver clears
 * it after issuing a StopThreadCommand.
 */
package at.dravovio.vis.dacc.proxy.local;

import at.dravovio.sys.log.Category;
import at.dravovio.vis.command.AbstractProjectCommand;
import at.dravovio.vis.command.CommandExecutionException;
import at.dravovio.vis.command.StartThreadCommand;
import at.dravovio.vis.command.StopThreadCommand;
import at.dravovio.vis.dacc.GenericGroup;
import at.dravovio.vis.dacc.GenericItem;
import at.dravovio.vis.dacc.Group;
import at.dravovio.vis.dacc.GroupObserver;

public abstract class AbstractObserver implements GroupObserver {

	protected int pollingRate;

	protected LocalDataSource localDataSource;

	protected GenericGroup genGroup;

	private static Category logger = Category.getInstance(AbstractObserver.class);

	private Thread t = null;

	public abstract void run();

	public final void startObserver(Group group) {
		// The old thread is kept here because stopObserver sets t to null.
		Thread oldT = t;
		stopObserver(group);
		if (oldT != null) {
			// Wait for the previous observer thread to finish
			try {
				// Waits for the old thread to end before a new one is made. If interrupted, the
				// interrupt is kept and no new thread is started.
				oldT.join();
			} catch (InterruptedException ie) {
				logger.info("AbstractObserver.startObserver: Thread interrupted!");
				Thread.currentThread().interrupt();
				return;
			}
		}

		// For data source SRC and group G the thread is named OBS_SRC.G.
		String name = "OBS_" + group.getDataSource().getName() + "." + group.getName();
		t = new Thread(this, name);
		// Runs before the start command so run never sees unset fields; a group that is not a
		// GenericGroup, or whose source is not a LocalDataSource, fails here with
		// ClassCastException.
		initObserver(group);

		AbstractProjectCommand command = new StartThreadCommand(group.getDataSource().getProject(), t);
		try {
			// A failed start is only logged; t still holds the unstarted thread.
			command.execute();
		} catch (CommandExecutionException cee) {
			String errorMsg =
				"AbstractObserver.startObserver: Can't start observer thread for group'"
					+ group.paramString()
					+ "'!";
			logger.warn(errorMsg);
		}
	}

	public final void stopObserver(Group group) {
		AbstractProjectCommand command = new StopThreadCommand(group.getDataSource().getProject(), t);
		try {
			command.execute();
		} catch (CommandExecutionException cee) {
			String errorMsg =
				"AbstractObserver.stopObserver: Error stopping observer thread for group '"
					+ group.paramString()
					+ "'!";
			logger.warn(errorMsg);
		}
		t = null;
	}

	public final void dispose(Group g) {
	}

	public final void setPollingRate(int pollingRate) {
		// Don't allow pollingrates below 10 ms
		if (pollingRate >= 10) {
			this.pollingRate = pollingRate;
		}
	}

	final void initObserver(Group group) {
		genGroup = (GenericGroup) group;
		localDataSource = (LocalDataSource) genGroup.getDataSource();

		// Without a rate set before start, 200 stays when POLLINGRATE is missing or not an
		// integer. This parse keeps the 10 ms floor.
		if (pollingRate < 10) {
			pollingRate = 200;
		}
		try {
			setPollingRate(Integer.parseInt(genGroup.getParameter("POLLINGRATE")));
		} catch (Exception e) {
			String errorMsg =
				"AbstractObserver.initObserver: Can't get pollingrate of group: "
					+ genGroup.paramString()
					+ ".";
			logger.warn(errorMsg);
		}
	}

	final void updateItem(GenericItem item, Object value) {

		// Each array element is written separately; locked elements are skipped and logged one by
		// one, and an item of length 0 writes nothing.
		for (int i = 0; i < item.getArrayLength(); i++) {
			if (!item.getLock(i)) {
				updateItemElement(item, value, i);
			} else {
				if (logger.isInfoEnabled()) {
					String msg =
						"AbstractObserver.updateItem: Item: " + item.paramString() + " is locked.";
					logger.info(msg);
				}
			}
		}
	}

	final void updateItemElement(GenericItem item, Object value, int elementIndex) {

	}
}
