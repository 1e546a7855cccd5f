/*
 * The time reference variable of a scope configuration, built active at index 0 and written as
 * "SR<index>=<name>" with an optional INIT part, or as a timereference XML element. Unlike a work
 * variable, activation only sets the flag, with no limit, trigger check or re-indexing. Renames
 * are checked against the config's variable list.
 */
package at.dravovio.vis.dacc.proxy.m1.rec.scope.config;

import at.dravovio.util.xml.XMLHelper;
import at.dravovio.vis.dacc.InvalidParamException;
import at.dravovio.vis.dacc.InvalidParamValueException;
import at.dravovio.vis.dacc.ItemData;
import at.dravovio.vis.dacc.NameInUseException;
import at.dravovio.vis.dacc.rec.config.IRecordVariable;

import java.util.Enumeration;

/**
 * Time reference variable of a scope configuration
 */
public final class TimeRefVariable extends AbstractScopeVariable implements IRecordVariable {

	/**
	 * Constructor for TimeRefVariable.
	 */
	public TimeRefVariable(IScopeConfig config, ItemData item, String name) {
		super(item, name);
		this.config = config;
		this.setActivated(true);
		// Index 0 matches the fixed "SR0" that getTaskToken returns.
		this.setIndex(0);
	}

	public String getTaskToken() {
		return "SR0";
	}

	public void setActivated(boolean activated) {
		this.activated = activated;
	}

	/**
	 * Method setActivated.
	 * @param activated
	 */
	public void setActivated(String activated) {
		// Only "true" in any letter case activates; null or any other text deactivates.
		this.activated = Boolean.valueOf(activated).booleanValue();
	}

	public void setVarName(String name) throws NameInUseException {
		// This cast requires the config to be an IScopeConfig, and a refused name leaves the item
		// data unchanged.
		if (((IScopeConfig)this.config).getVariables().canChangeName(this, name)) {
			this.itemData.setName(name);
			this.itemData.setSourceName(name);
		}
		else
			throw new NameInUseException("Variablename '" + name + "' is assigned to another variable.");
	}

	/**
	 * Method getLongVarName.
	 * @return String
	 */
	public String getLongVarName() {
		// time references have no prefix! 
		return getVarName();
	}

	public String getTypeExtension() {
		return "RV";
	}
	
	public String getToken() {
		return "SR";
	};

	public void setParameter(String key, String param) throws InvalidParamException, InvalidParamValueException {
	  parameters.put(key, param);
	};
	
	public String getParameter(String key) throws InvalidParamException {
		return (String) parameters.get(key);
	};

	public Enumeration getSupportedParameters() {
	  return parameters.keys();
	};
	
	public String toConfigString() {
		String line = "";

		String name = getVarName();

		// For example "TIM:UCLOCK" at index 0 with init "0" gives "SR0=TIM:UCLOCK, INIT=0"; an
		// empty init leaves only "SR0=TIM:UCLOCK".
		line = "SR" + getIndex() + "=" + name;
		// Amplitude and Offset not used in the moment

		if (!getInitializationValue().equals("")) {
			line = line + ", INIT=" + getInitializationValue();
		}

		return line;
	}

	public String paramString() {
		return "TimeReferenceVariable: Name=" + getVarName() 
			+ " Ampl=" + getAmplification() 
			+ " Offset=" + getOffset() 
			+ " Init=" + getInitializationValue() 
			+ " InitOld=" + getInitializationValueOld() + "\n";
	};

	/**
	 * Method appendXMLConfig.
	 * @param buffer StringBuffer
	 * <timereference name="Name" init="0" /> 
	 */
	public void appendXMLConfig(StringBuffer buffer, int ntabs) {
		XMLHelper.appendTabs(buffer, ntabs);
		// Unlike the config line, this always writes the init attribute, even when it is empty,
		// e.g. <timereference name="TIM:UCLOCK" init="" />.
		buffer.append(
			"<timereference "
				+ "name=\""
				+ getVarName()
				+ "\" "
				+ "init"
				+ "=\""
				+ getInitializationValue()
				+ "\" /> "
				+ "\n");
	};
}
