package at.dravovio.vis.dacc;

import at.dravovio.sys.log.Category;
import at.dravovio.util.ParamChecker;
import at.dravovio.util.xml.XMLHelper;
import at.dravovio.vis.dacc.value.ValidationException;
import at.dravovio.vis.dacc.value.Value;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Base class for validators on dynamic data.
 * 
 */
public abstract class AbstractDynamicValidator implements IConfigurableValidator {

	/**
	 * Parameter keys for the three names. Subclasses also pass them to getParameter to read
	 * another validator's names, as DynamicFactorValidator.equals does.
	 */
	public static final String ITEMNAME = "ItemName";
	public static final String GROUPNAME = "GroupName";
	public static final String DATASOURCENAME = "DatasourceName";

	//parent
	protected Project project = null;

	//the data
	protected String dataSourceName;
	protected String groupName;
	protected String itemName;

	//parameters
	protected Hashtable parameters = new Hashtable();

	private static Category logger = Category
			.getInstance(AbstractDynamicValidator.class);

	/**
	 * Creates a new AbstractDynamicValidator object.
	 * 
	 * @param project parent project
	 * @param names array consisting of 3 elements that represents datasourcename,
	 * 		groupname and itemname of the dynamic value to check
	 * @throws InstantiationException if instantiation fails
	 */
	public AbstractDynamicValidator(Project project, String[] names) throws InstantiationException {

		// The array order is fixed as data source, group, item. Its length is checked before the
		// project, so a wrong count is reported even when project is also null. A null array
		// throws NullPointerException here, not InstantiationException.
		if (names.length != 3) {
			
			String message = "AbstractDynamicValidator.AbstractDynamicValidator: Wrong count of parameters!";
			logger.error(message);
			throw new InstantiationException(message);
		}

		if (project == null) {
			String message = "AbstractDynamicValidator.AbstractDynamicValidator: Project 'null' is not valid!";
			logger.warn(message);
			throw new InstantiationException(message);
		}

		// The names are kept exactly as given, nulls included; the lookups in subclasses use them
		// by name.
		this.project = project;

		this.dataSourceName = names[0];
		this.groupName = names[1];
		this.itemName = names[2];

		//parameters
		if (names[0] != null) {
			// Hashtable rejects null values, hence the guards. A name that is null here gets no
			// entry in parameters.
			parameters.put(AbstractDynamicValidator.DATASOURCENAME, names[0]);
		}

		if (names[1] != null) {
			parameters.put(AbstractDynamicValidator.GROUPNAME, names[1]);
		}

		if (names[2] != null) {
			parameters.put(AbstractDynamicValidator.ITEMNAME, names[2]);
		}
	}

	/**
	 * Checks whether the given value passes validation.
	 * 
	 * @param value value to check
	 * 
	 * @return true if validate does not throw
	 */
	public final boolean isValid(Value value) {
		// Only ValidationException becomes false; any other exception thrown by validate reaches
		// the caller.
		try {
			validate(value);
			return true;
		} catch (ValidationException e) {
			return false;
		}
	}

	/**
	 * Appends the objects XML-configuration to a StringBuffer.<br>
	 * 
	 * @param sb StringBuffer
	 * @param tn Tabnumber (number of tabs set before generated XML-Code, just
	 * 		    for layouting reasons)
	 */
	public void appendXMLConfig(StringBuffer sb, int tn) {

		XMLHelper.appendTabs(sb, tn);

		// The three string elements are written in constructor order, so the array can be rebuilt
		// in that order. A null name is written as the text "null".
		sb.append("<validator class=\"" + this.getClass().getName() + "\">\n");

		XMLHelper.appendTabs(sb, tn + 1);
		sb.append("<string value=\"" + XMLHelper.escapeAttribute(dataSourceName) + "\"/>\n");

		XMLHelper.appendTabs(sb, tn + 1);
		sb.append("<string value=\"" + XMLHelper.escapeAttribute(groupName) + "\"/>\n");

		XMLHelper.appendTabs(sb, tn + 1);
		sb.append("<string value=\"" + XMLHelper.escapeAttribute(itemName) + "\"/>\n");

		XMLHelper.appendTabs(sb, tn);
		sb.append("</validator>\n");
	}

	/**
	 * The names are checked against the parameters table filled in the constructor. The setters
	 * change only the fields and never that table, so it keeps the constructor's keys and values.
	 */
	public void setParameter(String param, String value) throws InvalidParamException, InvalidParamValueException {

		// ensure the parameter exists
		ParamChecker.checkParameter(param, this.parameters, AbstractDynamicValidator.class.getName());

		if (AbstractDynamicValidator.DATASOURCENAME.equals(param)) {
			this.setDataSourceName(value);
		}

		if (AbstractDynamicValidator.GROUPNAME.equals(param)) {
			this.setGroupName(value);
		}

		if (AbstractDynamicValidator.ITEMNAME.equals(param)) {
			this.setItemName(value);
		}
	}

	/**
	 * An unknown name gives null and does not throw.
	 */
	public String getParameter(String param) throws InvalidParamException {

		if (AbstractDynamicValidator.DATASOURCENAME.equals(param)) {
			return this.getDataSourceName();
		}

		if (AbstractDynamicValidator.GROUPNAME.equals(param)) {
			return this.getGroupName();
		}

		if (AbstractDynamicValidator.ITEMNAME.equals(param)) {
			return this.getItemName();
		}

		return null;
	}

	/**
	 * All three names are always listed, even one that has no entry in parameters because it was
	 * null at construction.
	 */
	public Enumeration getSupportedParameters() {

		Vector params = new Vector();

		params.add(AbstractDynamicValidator.DATASOURCENAME);
		params.add(AbstractDynamicValidator.GROUPNAME);
		params.add(AbstractDynamicValidator.ITEMNAME);

		return params.elements();
	}

	/**
	 * Gets the datasourceName of the item (tag)
	 * 
	 * @return datasourceName.
	 */
	public String getDataSourceName() {
		return dataSourceName;
	}

	/**
	 * Sets the datasourceName for the item (tag)
	 * 
	 * @param dataSourceName datasourceName
	 */
	public void setDataSourceName(String dataSourceName) throws InvalidParamValueException {

		this.dataSourceName = dataSourceName;
	}

	/**
	 * Gets the groupname where the item (tag) is located in.
	 * 
	 * @return groupname.
	 */
	public String getGroupName() {
		return groupName;
	}

	/**
	 * Sets the groupname where the item (tag) is located in.
	 * 
	 * @param groupName group name
	 */
	public void setGroupName(String groupName) throws InvalidParamValueException {

		this.groupName = groupName;
	}

	/**
	 * Gets the name of the item (tag).
	 * 
	 * @return itemname.
	 */
	public String getItemName() {
		return itemName;
	}

	/**
	 * Sets the name of the item (tag).
	 * 
	 * @param itemName item name
	 */
	public void setItemName(String itemName) throws InvalidParamValueException {

		this.itemName = itemName;
	}

	/**
	 * validates a value
	 * 
	 * @param value
	 * 
	 * @exception ValidationException
	 */
	abstract public void validate(Value value) throws ValidationException;
}
