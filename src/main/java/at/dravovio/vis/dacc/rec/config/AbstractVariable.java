package at.dravovio.vis.dacc.rec.config;

import at.dravovio.vis.dacc.InvalidParamException;
import at.dravovio.vis.dacc.InvalidParamValueException;
import at.dravovio.vis.dacc.ItemData;
import at.dravovio.vis.dacc.NameInUseException;
import at.dravovio.vis.dacc.value.DataType;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Implementation of IVariable defining all generic behaviour for an analogue input variable.
 */
public abstract class AbstractVariable implements IVariable {

	public static final String MIN_TOLERANCE = "MINTOLERANCE";

	public static final String MAX_TOLERANCE = "MAXTOLERANCE";

	/**
	 * The position of the analogue variable
	 */
	protected int index = -1;

	/**
	 * The userdata of the VisObject providing the analogue input value
	 */
	protected ItemData itemData = null;

	/**
	 * determines if variable is to be recorded or not
	 */
	protected boolean activated = false;

	/**
	 * description of abstract variable
	 */
	protected String description = "";

	/**
	 * The collection (or container) to match this variable to
	 */
	protected IConfig config = null;

	/**
	 * Hashtable containing additional parameters
	 */
	protected Hashtable parameters = new Hashtable();

	public int getIndex() {
		return index;
	}

	/**
	 * itemData is null until setItemData is called, so this and the other itemData delegates throw
	 * NullPointerException before that.
	 */
	public String getSourceName() {
		return itemData.getSourceName();
	}

	/**
	 * No range check is done, and the default -1 remains until an index is set.
	 */
	public void setIndex(int value) {
		index = value;
	}

	public boolean setIndex(String value) {
		try {
			index = Integer.parseInt(value);
			return true;
		} catch (NumberFormatException e) {
			// When parsing fails, the previous index is kept.
			return false;
		}
	}

	public String getVarName() {
		return itemData.getName();
	}

	public abstract void setVarName(String value) throws NameInUseException;

	public ItemData getItemData() {
		return itemData;
	}

	public DataType getDataType() {
		return itemData.getDataType();
	}

	public void setDataType(DataType value) {
		itemData.setDataType(value);
	}

	public void setItemData(ItemData value) {
		// Null is ignored, so the item data cannot be cleared once set.
		if (value != null) {
			itemData = value;
		}
	}

	public boolean isActivated() {
		return activated;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String value) {
		// Null is ignored, so the description is never null.
		if (value != null) {
			description = value;
		}
	}

	/**
	 * Get the extension describing the type (i.e. the specialization of the abstract
	 * variable
	 * 
	 * @return The ' ' + extension describing the type
	 */
	public abstract String getTypeExtension();

	/**
	 * Get the token describing the specialization of the abstract variable
	 * 
	 * @return The token describing the type
	 */
	public abstract String getToken();

	/**
	 * Appends the XML configuration describing the analogue variable
	 * 
	 * @param config
	 *            The string buffer to append the configuration to
	 * @param indent
	 *            The count of XML tags to move from the left border
	 */
	public abstract void appendXMLConfig(StringBuffer config, int indent);

	public void setParameter(String key, String value) throws InvalidParamException,
			InvalidParamValueException {
		// Any key is accepted here. Hashtable throws NullPointerException for a null key or value.
		parameters.put(key, value);
	}

	public String getParameter(String key) throws InvalidParamException {
		// An unknown key yields null.
		return (String) parameters.get(key);
	}

	public Enumeration getSupportedParameters() {
		// This lists only the keys set so far, not a fixed set of supported names.
		return parameters.keys();
	}

	public void setConfig(IConfig value) {
		config = value;
	}

	public IConfig getConfig() {
		return config;
	}

	public abstract String paramString();

	public abstract String toConfigString();

	public abstract void setActivated(String value)
			throws MaximumNumberOfEntriesViolatedException, VariableInUseException;

	// parameter: isActive = defines if variable is to be recorded or not
	// (true, false)
	public abstract void setActivated(boolean isActive)
			throws MaximumNumberOfEntriesViolatedException, VariableInUseException;

	/**
	 * Get the variable name extended by an appropriate extension
	 */
	public abstract String getLongVarName();

}
