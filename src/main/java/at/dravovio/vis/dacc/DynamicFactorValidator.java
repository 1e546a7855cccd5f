/*
 * Checks a value against a factor taken live from another item, found through the project by data
 * source, group and item name. Both validate and getFactor resolve these names in the same order
 * and read the item the same way. validate turns any failed lookup, read or comparison into a
 * DynamicFactorValidationException that carries all three names. getFactor logs the failure and
 * returns null instead. equals and hashCode depend only on the three names, so validators pointing
 * at the same item compare equal.
 */
package at.dravovio.vis.dacc;

import at.dravovio.sys.log.Category;
import at.dravovio.util.Configurable;
import at.dravovio.util.HashCodeCalculator;
import at.dravovio.vis.dacc.value.Value;

/**
 * Validator whose factor is the current value of an item.
 * 
 */
public class DynamicFactorValidator extends AbstractDynamicValidator implements IFactorValidator {
	private static Category logger = Category.getInstance(DynamicFactorValidator.class);

	/**
	 * Creates a new DynamicFactorValidator object.
	 * 
	 * @param project
	 * @param names
	 * @throws InstantiationException 
	 */
	public DynamicFactorValidator(Project project, String[] names) throws InstantiationException {
		super(project, names);
	}
	
	/* (non-Javadoc)
	 * @see at.dravovio.vis.dacc.value.IValidator#validate(at.dravovio.vis.dacc.value.Value)
	 */
	public void validate(Value value) throws DynamicFactorValidationException {
		DataSource ds = null;
		Value factorValue;
		
		// Each lookup depends on the one before it, so the first name that cannot be resolved
		// (data source, then group, then item) stops validation.
		ds = project.getDataSource(this.dataSourceName);
		if (ds == null) {
			String msg = "DynamicFactorValidator.validate: DataSource '"
				+ this.dataSourceName + "' not valid!";
		
			logger.warn(msg);
		
			throw new DynamicFactorValidationException(msg, value, this.dataSourceName, this.groupName, this.itemName);
		}
		
		Group g = ds.getGroup(this.groupName);
		if (g == null) {
			String msg = "DynamicFactorValidator.validate: Group '"
				+ this.groupName + "' not valid!";
		
			logger.warn(msg);
		
			throw new DynamicFactorValidationException(msg, value, this.dataSourceName, this.groupName, this.itemName);		
		}
		Item i = g.getItem(itemName);
		if (i == null) {
			String msg = "DynamicFactorValidator.validate: Item '"
				+ this.itemName + "' not valid!";
		
			logger.warn(msg);
		
			throw new DynamicFactorValidationException(msg, value, this.dataSourceName, this.groupName, this.itemName);
				
		}
		
		try {
			// A connected item is read from its cache, and any other item is read from the device.
			// Every exception from either read becomes a validation failure.
			if (i.isConnected() == true) {
				factorValue = i.read(ReadMode.FROM_CACHE);
			} else {
				factorValue = i.read(ReadMode.FROM_DEVICE);
			}
		} catch (Exception e) {
			String msg = "DynamicFactorValidator.validate: Can't get value of item '"
				+ this.itemName + "'!";
		
			logger.warn(msg);
		
			throw new DynamicFactorValidationException(msg, value, this.dataSourceName, this.groupName, this.itemName);
		}
		
		// Validation fails only if the comparison throws NumberFormatException or
		// NotComparableException. If the comparison returns normally, the value passes.
		try {
			value.numCompareToRaw(factorValue);
		} catch (NumberFormatException e) {
			String msg = "DynamicFactorValidator.validate: Factorvalue '"
				+ factorValue + "' is not valid!";
	
			logger.warn(msg);
	
			throw new DynamicFactorValidationException(msg, value, this.dataSourceName, this.groupName, this.itemName);
		} catch (NotComparableException e) {
			String msg = "DynamicFactorValidator.validate: Factorvalue '"
				+ factorValue + "' is not comparable!";
	
			logger.warn(msg);
	
			throw new DynamicFactorValidationException(msg, value, this.dataSourceName, this.groupName, this.itemName);	
		}
	}

	/**
	 * @see at.dravovio.vis.dacc.IFactorValidator#getFactor()
	 */
	public Value getFactor() {
		// Resolves the item like validate, but every failure is logged and returns null, so
		// callers must check for null before using the factor.
		DataSource ds = null;
	
		ds = this.project.getDataSource(this.dataSourceName);
		if (ds == null) {
			String msg = "DynamicFactorValidator.getFactor: DataSource '"
				+ this.dataSourceName + "' not valid!";
		
			logger.warn(msg);
		
			return null;
		}
		
		Group g = ds.getGroup(this.groupName);
		if (g == null) {
			String msg = "DynamicFactorValidator.getFactor: Group '"
				+ this.groupName + "' not valid!";
		
			logger.warn(msg);
		
			return null;
		}
		Item i = g.getItem(itemName);
		if (i == null) {
			String msg = "DynamicFactorValidator.getFactor: Item '"
				+ this.itemName + "' not valid!";
		
			logger.warn(msg);
		
			return null;
				
		}
	
		try {
			Value factorValue = null;
			if (i.isConnected() == true) {
				factorValue = i.read(ReadMode.FROM_CACHE);
			} else {
				factorValue = i.read(ReadMode.FROM_DEVICE);
			}
			return factorValue;
		} catch (Exception e) {
			String msg = "DynamicFactorValidator.getFactor: Can't get value of item '"
				+ this.itemName + "'!";
		
			logger.warn(msg);
		
			return null;
		}
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}if (obj instanceof DynamicFactorValidator) {
			// The other validator's names are read through Configurable.getParameter, which maps
			// the three parameter keys to the stored names. Any exception here, including one from
			// a null name on this object, makes equals return false.
			try {
				String dataSource, group, item;
				dataSource = ((Configurable)obj).getParameter(DATASOURCENAME);
				group = ((Configurable)obj).getParameter(GROUPNAME);
				item = ((Configurable)obj).getParameter(ITEMNAME);
				
				if (this.dataSourceName.equals(dataSource) != true) {
					return false;
				} if (this.groupName.equals(group) != true) {
					return false;
				} if (this.itemName.equals(item) != true) {
					return false;
				} else {
					return true;
				}
			} catch (Exception e) {
				return false;
			}
		}
	
		return false;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		// Starts at 17 and folds in the data source, group and item names in turn. These are the
		// same three fields equals compares, so equal validators get equal hash codes.
		int result = 17;
		
		result = HashCodeCalculator.getInstance().getHashCodeForObject(result, this.dataSourceName);
		
		result = HashCodeCalculator.getInstance().getHashCodeForObject(result, this.groupName);
		
		result = HashCodeCalculator.getInstance().getHashCodeForObject(result, this.itemName);
		
		return result;
	}

}
