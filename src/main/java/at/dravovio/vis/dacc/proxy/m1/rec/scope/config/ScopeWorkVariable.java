/*
 * Models one work variable of a scope configuration, which can be switched on and off with at most
 * ten active at a time, and writes itself as a config line or as an XML element. setActivated asks
 * the shared config's variable list for the active count and the trigger list for any use of this
 * variable. After each real change it has the variable list recalculate indices, and deactivation
 * sets the index to -1. Whenever the item data or the name sets a source name containing
 * "REF/FREQ", the initialization value is forced to "1".
 */
package at.dravovio.vis.dacc.proxy.m1.rec.scope.config;

import at.dravovio.sys.log.Category;
import at.dravovio.util.xml.XMLHelper;
import at.dravovio.vis.dacc.InvalidParamException;
import at.dravovio.vis.dacc.InvalidParamValueException;
import at.dravovio.vis.dacc.ItemData;
import at.dravovio.vis.dacc.NameInUseException;
import at.dravovio.vis.dacc.rec.config.IConfig;
import at.dravovio.vis.dacc.rec.config.IWorkVariable;
import at.dravovio.vis.dacc.rec.config.MaximumNumberOfEntriesViolatedException;
import at.dravovio.vis.dacc.rec.config.VariableInUseException;

import java.util.Enumeration;

public final class ScopeWorkVariable extends AbstractScopeVariable implements IWorkVariable {

	public static final String TOKEN_WORKVAR_KEY_S = "S";
	public static final String WORKVAR_TYPE_EXTENSION = "WV";
	public static final int MAX_WORK_VARIABLES = 10;

	/**
	 * Logging support
	 */
	private static Category logger = Category.getInstance(ScopeWorkVariable.class);

	/**
	 * config must be assigned before setActivated, which returns early without it. The activation
	 * exceptions are swallowed, so if ten work variables are already active the object is still
	 * built, but it stays inactive.
	 */
	public ScopeWorkVariable(IConfig config) {
		try {
			this.config = config;
			this.setActivated(true);
		} catch (MaximumNumberOfEntriesViolatedException | VariableInUseException e) {
		}
	}

	public ScopeWorkVariable(IConfig config, ItemData item, String name) {
		super(item, name);
		this.config = config;
		try {
			this.setActivated(true);
		} catch (MaximumNumberOfEntriesViolatedException | VariableInUseException e) {
		}
		// Any source name containing the substring gets the value, e.g. "DRV/REF/FREQ" yields
		// INIT=1 in the config string.
		if (item.getSourceName().indexOf("REF/FREQ") > -1)
			this.setInitializationValue("1");
	}

	public void setItemData(ItemData item) {
		super.setItemData(item);
		if (item.getSourceName().indexOf("REF/FREQ") > -1)
			this.setInitializationValue("1");
	}

	/**
	 * Method setActivated.
	 * @param activated
	 * @throws MaximumNumberOfEntriesViolatedException
	 * @throws VariableInUseException
	 */
	public void setActivated(boolean activated)
		throws MaximumNumberOfEntriesViolatedException, VariableInUseException {

		// Without a config there is nothing to count against or re-index, so the flag stays as it
		// was.
		if (config == null) {
			return;
		}		

		// no change in the activation?
		if (this.activated == activated) {
			// Repeating the current state skips the index recalculation below.
			return;
		}

		// activate
		if (activated) {
			// check for maximum number of activated variables
			if (config.getVariables().getNumberOfActiveWorkVariables() >= MAX_WORK_VARIABLES) {
				this.activated = false;
				throw new MaximumNumberOfEntriesViolatedException("WorkVariable.setActivated: Maximum number of work variables activated!");
			}

			this.activated = activated;
		}
		// deactivate
		else {
			// variable in use?
			if (((IScopeConfig)config).getTriggers().isVariableInUse(this)) {
				String s =
					"Variable: '"
						+ this.getVarName()
						+ "' is part of a trigger.";
				logger.warn(s);
				throw new VariableInUseException(s + " Change the trigger to delete this variable!");
			}
			this.activated = activated;
			this.setIndex(-1);
		}
		// This runs only after an actual change, so every active variable gets a consistent index.
		config.getVariables().recalculateIndices();
	}

	/**
	 * Method setActivated.
	 * @param activated
	 */
	public void setActivated(String activated)
		throws MaximumNumberOfEntriesViolatedException, VariableInUseException {
		// Only "true" in any letter case activates; null or any other text deactivates.
		setActivated(Boolean.valueOf(activated).booleanValue());
	}

	/**
	 * Method setVarName.
	 */	
	public void setVarName(String name) throws NameInUseException {
		// The name and the source name change together, and a refused name leaves the item data
		// untouched.
		if (config.getVariables().canChangeName(this, name)) {
			this.itemData.setName(name);
			this.itemData.setSourceName(name);
			if (this.itemData.getSourceName().indexOf("REF/FREQ") > -1)
				this.setInitializationValue("1");
		}
		else
			throw new NameInUseException("Variablename '" + name + "' is assigned to another variable.");
	}

	public String getTypeExtension() {
		return WORKVAR_TYPE_EXTENSION;
	};
	public String getToken() {
		return TOKEN_WORKVAR_KEY_S;
	};

	/**
	 * Method getLongVarName.
	 * 
	 * Returns the variable name followed by the type extension.
	 * 
	 * @return String
	 */
	public String getLongVarName() {
		// get name	
		String name = getVarName();
		// For example "Speed" becomes "Speed - WV".
		return name + " - " + getTypeExtension();
	}

	public void setParameter(String key, String param) throws InvalidParamException, InvalidParamValueException {
	  // Values go into the shared parameters table under any key, and getSupportedParameters lists
	  // exactly the keys stored so far.
	  parameters.put(key, param);
	};
	
	public String getParameter(String key) throws InvalidParamException {
		return (String) parameters.get(key);
	};

	public Enumeration getSupportedParameters() {
	  return parameters.keys();
	};

	public String toConfigString() {
		String name = getVarName();
		// replace leading "MIO/" by "MIO:"
		if (getVarName().startsWith("MIO/")) {
			// For example "MIO/ABC" becomes "MIO:ABC"; the prefix test runs on the untrimmed name,
			// the cut on the trimmed one.
			name = "MIO:" + name.trim().substring(4);
		}

		// For example index 3, name "MIO:ABC", amplification "2.0", offset "0" and no init values
		// give "S3=MIO:ABC, AMPL=2.0".
		String text = TOKEN_WORKVAR_KEY_S + getIndex() + "=" + name;

		// The comparison is numeric, so "1" and "1.0" are both omitted; a non-numeric value makes
		// Double.valueOf throw NumberFormatException.
		if (Double.valueOf(getAmplification()).doubleValue() != 1.0) {
			text = text + ", AMPL=" + getAmplification();
		}
		if (Double.valueOf(getOffset()).doubleValue() != 0.0) {
			text = text + ", OFFS=" + getOffset();
		}
		if (getInitializationValue() != null && !getInitializationValue().equals("")) {
			text = text + ", INIT=" + getInitializationValue();
		}
		if (getInitializationValueOld() != null && !getInitializationValueOld().equals("")) {
			text = text + ", INIT_=" + getInitializationValueOld();
		}

		return text;
	}

	public String paramString() {
		return "WorkVariable: Name=" + getVarName() 
			+ " Ampl=" + getAmplification() 
			+ " Offset=" + getOffset() 
			+ " Init=" + getInitializationValue() 
			+ " InitOld=" + getInitializationValueOld() + "\n";
	};
	/**
	 * Method appendXMLConfig.
	 * @param buffer StringBuffer
	  * <workvar index="7" activated="true" ampl="2.0" offs="1.0" init="0.0">
	  * </workvar>
	  */
	 public void appendXMLConfig(StringBuffer buffer, int ntabs) {
		XMLHelper.appendTabs(buffer, ntabs);
		buffer.append(
			"<workvar "
				+ "index=\""
				+ getIndex()
				+ "\" "
				+ "activated"
				+ "=\""
				+ isActivated()
				+ "\" ");
		// Here the text is compared exactly, so an amplification of "1" is written as ampl="1"
		// even though the config line omits it.
		if (!"1.0".equals(getAmplification())) {
			buffer.append("ampl=\"" + getAmplification() + "\" ");
		}
		if (!"0.0".equals(getOffset())) {
			buffer.append("offs=\"" + getOffset() + "\" ");
		}
		if (getInitializationValue() != null && !getInitializationValue().equalsIgnoreCase("")) {
			buffer.append("init=\"" + XMLHelper.escapeAttribute(getInitializationValue()) + "\" ");
		}
		if (getInitializationValueOld() != null && !getInitializationValueOld().equalsIgnoreCase("")) {
			buffer.append("initold=\"" + XMLHelper.escapeAttribute(getInitializationValueOld()) + "\" ");
		}
		// The opening tag is closed before the item data and description, which are indented one
		// tab deeper.
		buffer.append(">\n");
		// itemdata
		getItemData().appendXMLConfig(buffer, ntabs+1);
		// description
		if (getDescription() != null && !getDescription().equals("")) {
			XMLHelper.appendTabs(buffer, ntabs+1);
			buffer.append("<description" + ">\n");
			XMLHelper.appendTabs(buffer, ntabs+2);
			buffer.append(XMLHelper.escapeAttribute(getDescription()) + "\n");
			XMLHelper.appendTabs(buffer, ntabs+1);
			buffer.append("</description" + ">\n");
		}
		XMLHelper.appendTabs(buffer, ntabs);
		buffer.append("</workvar>\n");
	}
}
