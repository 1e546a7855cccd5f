package at.dravovio.vis.dacc;

import at.dravovio.vis.dacc.value.ValidationException;
import at.dravovio.vis.dacc.value.Value;

/**
 * Carries the names of the factor item that could not be read or compared, so handlers can tell
 * which data source, group or item failed.
 */
public class DynamicFactorValidationException extends ValidationException {
	private static final long serialVersionUID = 1L;
	private String dataSource;
	private String group;
	private String item;

	/**
	 * Creates a new DynamicFactorValidationException object.
	 * 
	 * @param msg
	 * @param value
	 * @param dataSource2
	 * @param groupName
	 * @param itemName
	 */
	public DynamicFactorValidationException(String msg, Value value, String dataSource2, String groupName, String itemName) {
		super(msg, value);
		
		// The names are stored as given and may be null.
		this.dataSource = dataSource2;
		this.group = groupName;
		this.item = itemName;
	}

	/**
	 * @return Returns the datasource.
	 */
	public String getDatasource() {
		return dataSource;
	}

	/**
	 * @return Returns the group.
	 */
	public String getGroup() {
		return group;
	}

	/**
	 * @return Returns the item.
	 */
	public String getItem() {
		return item;
	}
}
