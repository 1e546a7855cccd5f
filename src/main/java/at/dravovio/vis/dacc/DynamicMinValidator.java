/*
 * Checks a value against a lower limit read live from the item named by data source, group and
 * item name. validate and getMin follow the same path: project to data source, to group, to item,
 * then a read from cache when the item is connected or from the device otherwise. validate logs a
 * warning and throws DynamicMinValidationException for a missing link, a failed read, an
 * incomparable limit or a value below the limit. getMin logs and returns null for the same
 * failures. equals and hashCode use the three names.
 */
package at.dravovio.vis.dacc;

import at.dravovio.sys.log.Category;
import at.dravovio.util.Configurable;
import at.dravovio.util.HashCodeCalculator;
import at.dravovio.vis.dacc.value.DynamicMinValidationException;
import at.dravovio.vis.dacc.value.Value;

/**  
 * <h3>Description:</h3>
 * Validates values against a minimum that is read from a data source item.<br>
 */
public class DynamicMinValidator
	extends AbstractDynamicValidator
	implements IMinValidator {

	/**
	 * One static logger for all instances; every failure path below warns through it.
	 */
	private static Category logger = Category.getInstance(DynamicMinValidator.class);

	/**
	 * @param project
	 * @param configurators
	 * @throws InstantiationException
	 */
	public DynamicMinValidator(final Project project, final String[] configurators)
	throws InstantiationException {
		// The project and configurators go to the superclass, which declares the project and name
		// fields this class reads.
		super(project, configurators);
	}
	/**
	 * Validates the given value as Integer, Double or String
	 * 
	 * @param value the value to validate
	 * @throws DynamicMinValidationException if the value is not valid (as comparable 
	 *         value or no valid value for comparisation)
	 * @see at.dravovio.vis.dacc.IMinValidator#validate(at.dravovio.vis.dacc.value.Value)
	 */
	public void validate(final Value value)
	throws DynamicMinValidationException {
		// Remains null for lookup failures, so those exceptions carry no minimum.
		Value minValue = null;
		// Never reaches the rc < 0 check unassigned, because every path that skips the comparison
		// throws.
		int rc = -1;
		// Null checks at each step stop the chain early and name the missing data source, group or
		// item in the message.
		DataSource ds = project.getDataSource(dataSourceName);
		if (ds == null) {
			final String errMsg = "DynamicMinValidator.validate: "; //$NON-NLS-1$
			final String msg = "DataSource '"+dataSourceName+"' not valid!"; //$NON-NLS-1$[12] //$NON-NLS-1$[14]
			logger.warn(errMsg + msg);
			throw new DynamicMinValidationException(
				errMsg + msg, value, minValue, dataSourceName, groupName, itemName);
		}
		Group grp = ds.getGroup(groupName);
		if (grp == null) {
			final String errMsg = "DynamicMinValidator.validate: "; //$NON-NLS-1$
			final String msg = "Group '"+groupName+"' not valid!"; //$NON-NLS-1$[18] //$NON-NLS-1$[8]
			logger.warn(errMsg + msg);
			throw new DynamicMinValidationException(
				errMsg + msg, value, minValue, dataSourceName, groupName, itemName);
		}
		Item item = grp.getItem(itemName);
		if (item == null) {
			final String errMsg = "DynamicMinValidator.validate: "; //$NON-NLS-1$
			final String msg = "Item '"+itemName+"' not valid!"; //$NON-NLS-1$[16] //$NON-NLS-1$[8]
			logger.warn(errMsg + msg);
			throw new DynamicMinValidationException(
				errMsg + msg, value, minValue, dataSourceName, groupName, itemName);
		}
		try {
			// Cache for connected items, device for the rest; either way the minimum is fetched
			// anew on each call.
			if (item.isConnected()) {
				minValue = item.read(ReadMode.FROM_CACHE);
			} else {
				minValue = item.read(ReadMode.FROM_DEVICE);
			}
		} catch (Exception e) {
			// The caught exception is dropped; the message names only the item.
			final String errMsg = "DynamicMinValidator.validate: "; //$NON-NLS-1$
			final String msg = "Can't get value of item '"+itemName+"'!"; //$NON-NLS-1$[45] //$NON-NLS-1$[1]
			logger.warn(errMsg + msg);
			throw new DynamicMinValidationException(
				errMsg + msg, value, minValue, dataSourceName, groupName, itemName);
		}
		try {	// Compare value and Min
			// Only a negative result fails, so the minimum is inclusive: value 3 against minimum 5
			// gives rc < 0 and throws, while 5 against 5 gives 0 and passes.
			rc = value.numCompareToRaw(minValue); 
		} catch (NumberFormatException e) {
			final String errMsg = "DynamicMinValidator.validate: "; //$NON-NLS-1$
			final String msg = "Minvalue '"+minValue+"' is not valid!"; //$NON-NLS-1$[18] //$NON-NLS-1$[14]
			logger.warn(errMsg + msg);
			throw new DynamicMinValidationException(
					errMsg + msg, value, minValue, dataSourceName, groupName, itemName);
		} catch (NotComparableException e) {
			final String errMsg = "DynamicMinValidator.validate: "; //$NON-NLS-1$
			final String msg = "Minvalue '"+minValue+"' is not comparable!"; //$NON-NLS-1$[22] //$NON-NLS-1$[18]
			logger.warn(errMsg + msg);
			throw new DynamicMinValidationException(
					errMsg + msg, value, minValue, dataSourceName, groupName, itemName);
		}
		if (rc < 0) {
			final String errMsg = "DynamicMinValidator.validate: "; //$NON-NLS-1$
			final String msg = "'"+value.getRawValueAsString()+"' is less than minimum '"  //$NON-NLS-1$[4] //$NON-NLS-1$[21]
								+minValue+"'!"; //$NON-NLS-1$[2]
			logger.warn(errMsg + msg);
			throw new DynamicMinValidationException(
					errMsg + msg, value, minValue, dataSourceName, groupName, itemName);
		}
	}
	
	/**
	 * @see at.dravovio.vis.dacc.IMinValidator#getMin()
	 */
	public Value getMin() {
		// Mirrors validate's lookup, but every failure logs and returns null, hiding which step
		// failed.
		Value minValue = null;
		DataSource ds = project.getDataSource(dataSourceName);
		if (ds == null) {
			final String errMsg = "DynamicMinValidator.getMin: "; //$NON-NLS-1$
			final String msg = "DataSource '"+dataSourceName+"' not valid!"; //$NON-NLS-1$[12] //$NON-NLS-1$[14]
			logger.warn(errMsg + msg);
			return null;
		}
		Group grp = ds.getGroup(groupName);
		if (grp == null) {
			final String errMsg = "DynamicMinValidator.getMin: "; //$NON-NLS-1$
			final String msg = "Group '"+groupName+"' not valid!"; //$NON-NLS-1$[18] //$NON-NLS-1$[8]
			logger.warn(errMsg + msg);
			return null;
		}
		Item item = grp.getItem(itemName);
		if (item == null) {
			final String errMsg = "DynamicMinValidator.getMin: "; //$NON-NLS-1$
			final String msg = "Item '"+itemName+"' not valid!"; //$NON-NLS-1$[16] //$NON-NLS-1$[8]
			logger.warn(errMsg + msg);
			return null;
		}
		try {
			if (item.isConnected()) {
				minValue = item.read(ReadMode.FROM_CACHE);
			} else {
				minValue = item.read(ReadMode.FROM_DEVICE);
			}
		} catch (Exception e) {
			final String errMsg = "DynamicMinValidator.getMin: "; //$NON-NLS-1$
			final String msg = "Can't get value of item '"+itemName+"'!"; //$NON-NLS-1$[43] //$NON-NLS-1$[1]
			logger.warn(errMsg + msg);
			return null;
		}
		return minValue;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(final Object comparator) {
		// Identity wins before any name is touched, so self-comparison is true even with null
		// names.
		if (this == comparator) {
			return true;
		}
		if (comparator instanceof DynamicMinValidator) {
			try {
				// Reads the other validator's configuration parameters rather than its fields;
				// these keys must match the fields for equals to stay consistent with hashCode.
				final String dsrc = ((Configurable)comparator).getParameter("DatasourceName");
				final String grp  = ((Configurable)comparator).getParameter("GroupName");
				final String item = ((Configurable)comparator).getParameter("ItemName");
			
				// A null name here throws NullPointerException, swallowed below so the result is
				// false.
				if (!dataSourceName.equals(dsrc)) {
					return false;
				}
				if (!groupName.equals(grp)) {
					return false;
				}
				if (!itemName.equals(item)) {
					return false;
				}
				return true;
			} catch (Exception e) {
			}
		}
		return false;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		// calc the hashcode by combining datasource, group and item name		
		int hashcode = 17;
		// Seeded with 17 and combined in the same name order as equals, giving equal hashes for
		// equal name triples.
		hashcode = HashCodeCalculator.getInstance().getHashCodeForObject(hashcode, dataSourceName);
		hashcode = HashCodeCalculator.getInstance().getHashCodeForObject(hashcode, groupName);
		hashcode = HashCodeCalculator.getInstance().getHashCodeForObject(hashcode, itemName);
		return hashcode;
	}	
}
