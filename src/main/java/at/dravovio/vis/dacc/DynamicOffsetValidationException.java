package at.dravovio.vis.dacc;

import at.dravovio.vis.dacc.value.ValidationException;
import at.dravovio.vis.dacc.value.Value;

/**
 * <h3>Description:</h3>
 * Thrown when a dynamic offset validation fails; carries the data source,
 * group and item of the offset.<br>
 */
public class DynamicOffsetValidationException
	extends ValidationException {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Names of the data source, group and item the offset was to be read from, each stored as
	 * given, null included.
	 */
	private String dataSource;
	private String group;
	private String item;
	/**
	 * @param message
	 * @param value
	 *
	 */	
	public DynamicOffsetValidationException(final String message, final Value value,
			final String dataSource, final String group, final String item) {
		// Unlike the min and max exceptions, no offset is carried, only the value that failed.
		super(message, value);
		this.dataSource= dataSource;
		this.group= group;
		this.item= item;
	}

	/**
	 * @return datasource
	 */
	public String getDatasource() {
		return dataSource;
	}

	/**
	 * @return group
	 */
	public String getGroup() {
		return group;
	}

	/**
	 * @return item
	 */
	public String getItem() {
		return item;
	}
}
