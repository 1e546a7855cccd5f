/*
 * Checks only that a value can be numerically compared with an offset read live from the item
 * named by data source, group and item name. validate and getOffset share one path: project to
 * data source, to group, to item, then a read from cache when the item is connected or from the
 * device otherwise. validate logs a warning and throws DynamicOffsetValidationException for a
 * missing link, a failed read, or a comparison that throws. It applies no bound, and getOffset
 * returns null on the same failures. equals and hashCode use the three names.
 */
package at.dravovio.vis.dacc;

import at.dravovio.sys.log.Category;
import at.dravovio.util.Configurable;
import at.dravovio.util.HashCodeCalculator;
import at.dravovio.vis.dacc.value.Value;

/**  
 * <h3>Description:</h3>
 * Validates values against an offset that is read from a data source item.<br>
 */
public class DynamicOffsetValidator
	extends AbstractDynamicValidator
	implements IOffsetValidator {

	/**
	 * Shared static logger; each failure path below logs a warning here first.
	 */
	private static Category logger = Category.getInstance(DynamicOffsetValidator.class);

	/**
	 * @param project 
	 * @param configurators 
	 * @throws InstantiationException 
	 */
	public DynamicOffsetValidator(final Project project, final String[] configurators)
	throws InstantiationException {
		// Hands the project and configurators to the superclass, from which project and the three
		// name fields are inherited.
		super(project, configurators);
	}
	/**
	 * Validates the given value as Integer, Double or String
	 * 
	 * @param value the value to validate
	 * @throws DynamicOffsetValidationException if the value is not valid (as comparable 
	 *         value or no valid value for comparisation)
	 * @see at.dravovio.vis.dacc.IOffsetValidator#validate(at.dravovio.vis.dacc.value.Value)
	 */
	public void validate(final Value value)
	throws DynamicOffsetValidationException {
		// Holds the read offset; the exception type takes no offset value, so this is used only in
		// messages.
		Value offsetValue = null;
		
		// The three lookups are null-checked in turn so that the failing step is named in the
		// message instead of causing a NullPointerException.
		DataSource ds = project.getDataSource(dataSourceName);
		if (ds == null) {
			final String errMsg = "DynamicOffsetValidator.validate: "; //$NON-NLS-1$
			final String msg = "DataSource '"+dataSourceName+"' not valid!"; //$NON-NLS-1$[12] //$NON-NLS-1$[14]
			logger.warn(errMsg + msg);
			throw new DynamicOffsetValidationException(
				errMsg + msg, value, dataSourceName, groupName, itemName);
		}
		Group grp = ds.getGroup(groupName);
		if (grp == null) {
			final String errMsg = "DynamicOffsetValidator.validate: "; //$NON-NLS-1$
			final String msg = "Group '"+groupName+"' not valid!"; //$NON-NLS-1$[18] //$NON-NLS-1$[8]
			logger.warn(errMsg + msg);
			throw new DynamicOffsetValidationException(
				errMsg + msg, value, dataSourceName, groupName, itemName);
		}
		Item item = grp.getItem(itemName);
		if (item == null) {
			final String errMsg = "DynamicOffsetValidator.validate: "; //$NON-NLS-1$
			final String msg = "Item '"+itemName+"' not valid!"; //$NON-NLS-1$[16] //$NON-NLS-1$[8]
			logger.warn(errMsg + msg);
			throw new DynamicOffsetValidationException(
				errMsg + msg, value, dataSourceName, groupName, itemName);
		}
		try {
			// Get offset value
			if (item.isConnected()) {
				// Connected items come from cache, unconnected ones from the device, so the offset
				// is fetched fresh on each validate call.
				offsetValue = item.read(ReadMode.FROM_CACHE);
			} else {
				offsetValue = item.read(ReadMode.FROM_DEVICE);
			}
		} catch (Exception e) {
			// The read failure's cause is discarded; the message carries only the item name.
			final String errMsg = "DynamicOffsetValidator.validate: "; //$NON-NLS-1$
			final String msg = "Can't get value of item '"+itemName+"'!"; //$NON-NLS-1$[45] //$NON-NLS-1$[1]
			logger.warn(errMsg + msg);
			throw new DynamicOffsetValidationException(
				errMsg + msg, value, dataSourceName, groupName, itemName);
		}
		// The comparison result is ignored: validation fails only when numCompareToRaw throws, so
		// any value comparable with the offset passes regardless of order.
		try {
			// Compare value and Offset
			value.numCompareToRaw(offsetValue); 
		} catch (NumberFormatException e) {
			// The message names the offset value even though the comparison involves both
			// operands.
			final String errMsg = "DynamicOffsetValidator.validate: "; //$NON-NLS-1$
			final String msg = "Offsetvalue '"+offsetValue+"' is not valid!";
			logger.warn(errMsg + msg);
			throw new DynamicOffsetValidationException(
					errMsg + msg, value, dataSourceName, groupName, itemName);
		} catch (NotComparableException e) {
			final String errMsg = "DynamicOffsetValidator.validate: "; //$NON-NLS-1$
			final String msg = "Offsetvalue '"+offsetValue+"' is not comparable!";
			logger.warn(errMsg + msg);
			throw new DynamicOffsetValidationException(
					errMsg + msg, value, dataSourceName, groupName, itemName);
		}
	}
	
	/**
	 * @see at.dravovio.vis.dacc.IOffsetValidator#getOffset()
	 */
	public Value getOffset() {
		// Same lookup and read as validate, but each failure logs and returns null, so null covers
		// every failure cause.
		Value offsetValue = null;
		DataSource ds = project.getDataSource(dataSourceName);
		if (ds == null) {
			final String errMsg = "DynamicOffsetValidator.getOffset: "; //$NON-NLS-1$
			final String msg = "DataSource '"+dataSourceName+"' not valid!"; //$NON-NLS-1$[12] //$NON-NLS-1$[14]
			logger.warn(errMsg + msg);
			return null;
		}
		Group grp = ds.getGroup(groupName);
		if (grp == null) {
			final String errMsg = "DynamicOffsetValidator.getOffset: "; //$NON-NLS-1$
			final String msg = "Group '"+groupName+"' not valid!"; //$NON-NLS-1$[18] //$NON-NLS-1$[8]
			logger.warn(errMsg + msg);
			return null;
		}
		Item item = grp.getItem(itemName);
		if (item == null) {
			final String errMsg = "DynamicOffsetValidator.getOffset: "; //$NON-NLS-1$
			final String msg = "Item '"+itemName+"' not valid!"; //$NON-NLS-1$[16] //$NON-NLS-1$[8]
			logger.warn(errMsg + msg);
			return null;
		}
		try {
			// Get offset value
			if (item.isConnected()) {
				offsetValue = item.read(ReadMode.FROM_CACHE);
			} else {
				offsetValue = item.read(ReadMode.FROM_DEVICE);
			}
		} catch (Exception e) {
			final String errMsg = "DynamicOffsetValidator.getOffset: "; //$NON-NLS-1$
			final String msg = "Can't get value of item '"+itemName+"'!"; //$NON-NLS-1$[45] //$NON-NLS-1$[1]
			logger.warn(errMsg + msg);
			return null;
		}
		return offsetValue;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(final Object comparator) {
		// Identity is checked first, so an instance equals itself even if its names are null.
		if (this == comparator) {
			return true;
		}
		if (comparator instanceof DynamicOffsetValidator) {
			try {
				// Reads the other side through getParameter; these keys must give back the same
				// strings as the fields, or equals and hashCode will disagree.
				final String dsrc = ((Configurable)comparator).getParameter("DatasourceName");
				final String grp  = ((Configurable)comparator).getParameter("GroupName");
				final String item = ((Configurable)comparator).getParameter("ItemName");
			
				// A null name on this side throws NullPointerException, caught below and turned
				// into false.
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
		// Reached for any object that is not a DynamicOffsetValidator, and after a swallowed
		// exception.
		return false;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		// calc the hashcode by combining datasource, group and item name		
		int hashcode = 17;
		// Starts from 17 and folds in the names in the order equals compares them, so equal name
		// triples hash alike.
		hashcode = HashCodeCalculator.getInstance().getHashCodeForObject(hashcode, dataSourceName);
		hashcode = HashCodeCalculator.getInstance().getHashCodeForObject(hashcode, groupName);
		hashcode = HashCodeCalculator.getInstance().getHashCodeForObject(hashcode, itemName);
		return hashcode;
	}	
}
