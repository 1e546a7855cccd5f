package at.dravovio.vis.dacc;

/**
 * Finds data sources that are available.
 * 
 */ 
public interface DataSourceFinder {

	/**
	 * Returns the data sources that are available.
	 * 
	 * @return available data sources
	 * 
	 * @throws Exception
	 */
	DataSourceData[] getAvailableDataSources() throws Exception;
}
