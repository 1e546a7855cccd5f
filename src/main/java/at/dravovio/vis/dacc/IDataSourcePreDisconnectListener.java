package at.dravovio.vis.dacc;

import java.util.EventListener;

/**
 * Interface that should be implemented by classes that will be informed when a datasource is going to disconnect.
 */
public interface IDataSourcePreDisconnectListener extends EventListener
{
	/**
	 * A disconnect has been invoked.
	 * @param ds
	 */
	public void disconnectInvoked(DataSource ds);
}
