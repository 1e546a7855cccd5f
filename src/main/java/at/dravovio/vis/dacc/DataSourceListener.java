package at.dravovio.vis.dacc;

import java.util.EventListener;

/**
 * Listener for state changes.
 * 
 *
 */
public interface DataSourceListener extends EventListener {
	/**
	 * This method will be called when the state of a <code>DataSource</code>
	 * has been changed (connection successful, disconnected etc.)
	 * 
	 * @param source the data source
	 */
	public void dataSourceStateChanged(DataSource source);
}
