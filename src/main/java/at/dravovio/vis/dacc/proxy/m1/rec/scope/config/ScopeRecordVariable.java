package at.dravovio.vis.dacc.proxy.m1.rec.scope.config;

import at.dravovio.sys.log.Category;
import at.dravovio.util.xml.XMLHelper;
import at.dravovio.vis.dacc.InvalidParamException;
import at.dravovio.vis.dacc.InvalidParamValueException;
import at.dravovio.vis.dacc.ItemData;
import at.dravovio.vis.dacc.NameInUseException;
import at.dravovio.vis.dacc.rec.config.IConfig;
import at.dravovio.vis.dacc.rec.config.IRecordVariable;
import at.dravovio.vis.dacc.rec.config.MaximumNumberOfEntriesViolatedException;
import at.dravovio.vis.dacc.rec.config.VariableInUseException;

import java.util.Enumeration;

/**
 * Variable which can be recorded during a scope session.
 */
public final class ScopeRecordVariable extends AbstractScopeVariable implements IRecordVariable
{
	public final static String TOKEN_RECORDVAR_KEY_SR = "SR";
	public final static String RECORDVAR_TYPE_EXTENSION = "RV";
	/**
	 * At most 63 record variables can be active at the same time; activating one more throws.
	 */
	public final static int MAX_RECORD_VARIABLES = 63;
	static Class scopeRecordVariableClass;

	private static Category logger = Category.getInstance(scopeRecordVariableClass == null ? scopeRecordVariableClass = loadClass("at.dravovio.vis.dacc.proxy.m1.rec.scope.config.ScopeRecordVariable")
			: scopeRecordVariableClass);

	/**
	 * Constructor for recordvars.
	 * 
	 * @param config
	 *            The configuration of the scope which is the owner for this
	 *            variable.
	 */
	public ScopeRecordVariable(IConfig config)
	{
		super();

		// Activate this variable
		this.config = config;
		// config has to be assigned first, because setActivated returns early without one. If the
		// limit is reached, the exception is dropped and the variable is left inactive with index
		// -1.
		try {
			setActivated(true);
		}
		catch (MaximumNumberOfEntriesViolatedException e) {
		}
		catch (VariableInUseException e) {
		}
	}

	/**
	 * Constructor for recorder variables.
	 * 
	 * @param config
	 *            The configuration of the scope which is the owner for this
	 *            variable
	 * @param itemData
	 *            The valuetypes of the associated item.
	 * @param initialValue
	 *            The initial value from the recorder system.
	 */
	public ScopeRecordVariable(IConfig config, ItemData itemData, String initialValue)
	{
		super(itemData, initialValue);

		// Activate this variable
		this.config = config;
		try {
			setActivated(true);
		}
		catch (MaximumNumberOfEntriesViolatedException e) {
		}
		catch (VariableInUseException e) {
		}
	}

	// ////////////////////////////////////////////////////////////////////////////
	// interface IRecordVariable
	// ////////////////////////////////////////////////////////////////////////////

	/**
	 * Method activates/deactivates this variable for the scope.<BR>
	 * A variable can not be deactivated if it is in use by a trigger. This
	 * method only works with recordvariables.
	 * 
	 * @param activate
	 *            If true the variable is activated, otherwise deactivated.
	 * @exception VariableInUseException
	 *                iff variable can not be deactivated because its still in
	 *                use
	 * @exception MaximumNumberOfEntriesViolatedException
	 *                iff there are already the maximum allowed number of
	 *                variables activated.
	 */
	public void setActivated(boolean activate) throws MaximumNumberOfEntriesViolatedException, VariableInUseException
	{
		// Without an owning config, the activation state cannot change.
		if (config == null)
			return;

		// Do nothing if nothing to change
		if (activated == activate)
			return;

		if (activate == true) {
			// Variable will be activated
			if (config.getVariables().getNumberOfActiveRecordVariables() >= MAX_RECORD_VARIABLES) {
				// The maximum number of record variables are already activated
				// -> no more activations allowed

				activated = false;
				setIndex(-1);
				throw new MaximumNumberOfEntriesViolatedException("RecordVariable.setActivated: Maximum number of record variables activated!");
			}

			// Activate this variable
			activated = true;
			// The flag is set before the container is asked for an index.
			setIndex(config.getVariables().getAppropriateIndex(this));
		}
		else {
			// Variable will be deactivated
			if (((IScopeConfig) config).getTriggers().isVariableInUse(this)) {
				String sText = "Variable: '" + getVarName() + "' is part of a trigger.";
				logger.warn(sText);
				throw new VariableInUseException(sText + " Change the trigger to delete this variable!");
			}

			activated = false;
			setIndex(-1);
		}

		// This is reached only after a successful change; the indices of all variables are
		// recomputed after each one.
		config.getVariables().recalculateIndices();
	}

	/**
	 * Method sets the activation state of the variable for the scope.<BR>
	 * See setActivated(boolean activate).
	 * 
	 * @param flag
	 *            True/false for active/not active.
	 * @exception VariableInUseException
	 *                iff variable can not be deactivated because its still in
	 *                use.
	 * @exception MaximumNumberOfEntriesViolatedException
	 *                iff there are already the maximum allowed number of
	 *                variables activated.
	 */
	public void setActivated(String flag) throws MaximumNumberOfEntriesViolatedException, VariableInUseException
	{
		// Only "true", ignoring case, activates. Null or any other text deactivates.
		setActivated((Boolean.valueOf(flag)).booleanValue());
	}

	/**
	 * Method provides the name of the variable extended by the type.
	 * 
	 * @return The long name.
	 */
	public String getLongVarName()
	{
		String ext = null;
		String name = getVarName();

		// For example, "Speed" becomes "Speed - RV".
		ext = " - " + RECORDVAR_TYPE_EXTENSION;

		name += ext;

		return name;
	}

	/**
	 * Method sets the name of this variable.
	 * 
	 * @param name
	 *            The name.
	 * @exception NameInUseException
	 *                Thrown if name is in use and cannot be changed to this
	 *                value.
	 */
	public void setVarName(String name) throws NameInUseException
	{
		// Throws NullPointerException when no config is set. The name and the source name are
		// changed together and only after the check passes.
		if (false == config.getVariables().canChangeName(this, name)) {
			throw new NameInUseException("Variablename '" + name + "' is assigned to another variable.");
		}

		itemData.setName(name);
		itemData.setSourceName(name);
	}

	/**
	 * Method provides the type extension of the variable.
	 * 
	 * @return The type extension.
	 */
	public String getTypeExtension()
	{
		return RECORDVAR_TYPE_EXTENSION;
	}

	/**
	 * Method provides access to the token of the variable.
	 * 
	 * @return The token.
	 */
	public String getToken()
	{
		return TOKEN_RECORDVAR_KEY_SR;
	}

	//
	// Implementation of interface IParametrizable
	//
	/**
	 * Method sets a supported parameter.
	 * 
	 * @param key
	 *            The parameterkey.
	 * @param value
	 *            The parametervalue.
	 * @exception InvalidParamException
	 *                thrown if the param is not supported by this object
	 * @exception InvalidParamValueException
	 *                thrown if the paramvalue is not valid for this object.
	 */
	public void setParameter(String key, String value) throws InvalidParamException, InvalidParamValueException
	{
		// The key is not checked against any list; any key is stored.
		parameters.put(key, value);
	}

	/**
	 * Method gets the value for a specific key.
	 * 
	 * @param key
	 *            The key of the parameter.
	 * @return The corresponding parametervalue.
	 * @exception InvalidParamException
	 *                thrown if the param is not supported by this object.
	 */
	public String getParameter(String key) throws InvalidParamException
	{
		return (String) parameters.get(key);
	}

	/**
	 * Method gets the list of keys of all supported parameters.
	 * 
	 * @return An enumeration of keys.
	 */
	public Enumeration getSupportedParameters()
	{
		// "Supported" here means the keys that have been stored so far.
		return parameters.keys();
	}

	// ---------------------------------------------------------------------------
	// public methods
	// ---------------------------------------------------------------------------

	/**
	 * Method creates part of the active scope configstring for this variable.
	 * 
	 * @return The configstring.
	 */
	public String toConfigString()
	{
		String sSRVariableConfig = null;
		String sName = getVarName();

		// A "MIO/" prefix becomes "MIO:", and trimming is done only in this case. For example,
		// "MIO/ai1" gives "MIO:ai1".
		if (getVarName().startsWith("MIO/")) {
			sName = "MIO:" + sName.trim().substring(4); // Format for arithmetic
														// usage
		}

		// For example, index 3 gives "SR3=MIO:ai1", and with amplification 2.5 and offset -1 it
		// gives "SR3=MIO:ai1, AMPL=2.5, OFFS=-1".
		sSRVariableConfig = "SR" + getIndex() + "=" + sName;

		// The amplification and offset strings are parsed as numbers. Text that is not numeric
		// throws NumberFormatException, and the neutral values 1 and 0 are left out.
		if (Double.valueOf(getAmplification()).doubleValue() != 1)
			sSRVariableConfig += ", AMPL=" + getAmplification();

		if (Double.valueOf(getOffset()).doubleValue() != 0)
			sSRVariableConfig += ", OFFS=" + getOffset();

		// A null or empty initial value is left out; the same applies to the old value below.
		if (getInitializationValue() != null && !getInitializationValue().equals("")) {
			sSRVariableConfig += ", INIT=" + getInitializationValue();
		}

		if (getInitializationValueOld() != null && !getInitializationValueOld().equals("")) {
			sSRVariableConfig += ", INIT_=" + getInitializationValueOld();
		}

		return sSRVariableConfig;
	}

	/**
	 * Method creates parts of the active scope infostring for this variable.
	 * 
	 * @return The infostring.
	 */
	public String paramString()
	{
		String sDebugInfo = null;
		sDebugInfo = "RecordVariable: Name=" + getVarName() + " Ampl=" + getAmplification() + " Offset=" + getOffset() + " Init=" + getInitializationValue() + " InitOld="
				+ getInitializationValueOld() + "\n";
		return sDebugInfo;
	}

	/**
	 * Method creates the XML equivalent of the configuration.
	 * 
	 * @param sbConfig
	 *            The StringBuffer which includes the resulting content.
	 * @param indentLevel
	 *            The indent level to beautify the result.
	 */
	public void appendXMLConfig(StringBuffer sbConfig, int indentLevel)
	{
		XMLHelper.appendTabs(sbConfig, indentLevel);

		sbConfig.append("<recordvar" + " index=\"" + getIndex() + "\" " + "activated" + "=\"" + isActivated() + "\" ");

		if (!"1.0".equals(getAmplification()))
			sbConfig.append("ampl=\"" + getAmplification() + "\" ");

		if (!"0.0".equals(getOffset()))
			sbConfig.append("offs=\"" + getOffset() + "\" ");

		if (getInitializationValue() != null && !getInitializationValue().equalsIgnoreCase("")) {
			sbConfig.append("init=\"" + XMLHelper.escapeAttribute(getInitializationValue()) + "\" ");
		}

		if (getInitializationValueOld() != null && !getInitializationValueOld().equalsIgnoreCase("")) {
			sbConfig.append("initold=\"" + XMLHelper.escapeAttribute(getInitializationValueOld()) + "\" ");
		}

		sbConfig.append(">\n");

		// The item data is nested one level deeper, inside the recordvar element.
		getItemData().appendXMLConfig(sbConfig, indentLevel + 1);

		// The description element is written only when the description is non-empty.
		if (getDescription() != null && !getDescription().equals("")) {
			XMLHelper.appendTabs(sbConfig, indentLevel + 1);
			sbConfig.append("<description>\n");
			XMLHelper.appendTabs(sbConfig, indentLevel + 2);
			sbConfig.append(XMLHelper.escapeAttribute(getDescription()) + "\n");
			XMLHelper.appendTabs(sbConfig, indentLevel + 1);
			sbConfig.append("</description>\n");
		}

		XMLHelper.appendTabs(sbConfig, indentLevel);
		sbConfig.append("</recordvar>\n");
	}

	static Class loadClass(String className)
	{
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
