package at.dravovio.vis.dacc.rec.config;

import at.dravovio.util.Configurable;
import at.dravovio.util.xml.XMLConfigPersistable;
import at.dravovio.vis.dacc.ItemData;
import at.dravovio.vis.dacc.NameInUseException;
import at.dravovio.vis.dacc.value.DataType;

/**
 * the basic interface for variable access.
 * <p>
 * Analogue variables has to implement this interface to provide generic access to
 * variables.
 */
public interface IVariable extends XMLConfigPersistable, Configurable {
	/**
	 * Set the index of the variable
	 * 
	 * @param value
	 *            The index of the variable (corresponding to Channel_0 .. Channel_n)
	 */
	public void setIndex(int value);

	/**
	 * Set the index of the variable
	 * 
	 * @param value
	 *            index of the variable (corresponding to Channel_0 .. Channel_n)
	 * @return true if index could be set otherwise false (e.g. if value not an integer).
	 */
	public boolean setIndex(String value);

	/**
	 * Get the index of the variable
	 * 
	 * @return index of the variable (corresponding to Channel_0 .. Channel_n)
	 */
	public int getIndex();

	/**
	 * Set the user data of the variable
	 * 
	 * @param value
	 *            The reference to the userdata
	 */
	public void setItemData(ItemData value);

	/**
	 * Get the item data to be assigned to the variable
	 * 
	 * @return The reference to the item data to be assigned to the variable
	 */
	public ItemData getItemData();

	/**
	 * Set the name of the variable
	 * 
	 * @param value
	 *            The name of the variable
	 */
	public void setVarName(String value) throws NameInUseException;

	/**
	 * Get the name of the variable
	 * 
	 * @return The name of the variable
	 */
	public String getVarName();

	/**
	 * Get the long name of the variable
	 * 
	 * @return The long name of the variable
	 */
	public String getLongVarName();

	/**
	 * Data type of this variable
	 * 
	 * @return The data type
	 */
	public DataType getDataType();

	/**
	 * Set the data type of the variable
	 * 
	 * @param value
	 *            The data type of the variable
	 */
	public void setDataType(DataType value);

	/**
	 * Set the activation state of the variable (i.e. if data should be recorded or not)
	 * 
	 * @param isActive
	 *            The activation state of the variable
	 * @throws MaximumNumberOfEntriesViolatedException
	 *             Maximum of channels exceeded
	 * @throws VariableInUseException
	 *             Thrown if variable is in use
	 */
	public void setActivated(boolean isActive) throws MaximumNumberOfEntriesViolatedException,
			VariableInUseException;

	/**
	 * Set the activation state of the variable (i.e. if data should be recorded or not).
	 * Use as value either "yes" or "no", i.e. the direct value from the configuration
	 * file.
	 * 
	 * @param value
	 *            true if data has to be recorded false otherwise
	 * @throws MaximumNumberOfEntriesViolatedException
	 *             Maximum of channels exceeded
	 * @throws VariableInUseException
	 *             Thrown if variable is in use
	 */
	public void setActivated(String value) throws MaximumNumberOfEntriesViolatedException,
			VariableInUseException;

	/**
	 * Get the information of the activation state
	 * 
	 * @return true if data of variable has to be recorded otherwise false
	 */
	public boolean isActivated();

	/**
	 * Get the description of the variable
	 * 
	 * @return The description of the variable
	 */
	public String getDescription();

	/**
	 * Set the description of the variable
	 * 
	 * @param desc
	 *            The description to be assigned to the variable
	 */
	public void setDescription(String desc);

	/**
	 * Get the extension describing the type (i.e. the specialization of the abstract
	 * variable
	 * 
	 * @return The ' ' + extension describing the type
	 */
	public String getTypeExtension();

	/**
	 * Get the token describing the specialization of the abstract variable
	 * 
	 * @return The token describing the type
	 */
	public abstract String getToken();

	/**
	 * get a string to be used as config presentation string (usually this would be the
	 * XML representation)
	 * 
	 * @return a string to be used as config presentation string (usually this would be
	 *         the XML representation)
	 */
	public abstract String toConfigString();

	/**
	 * get a string to be used as config presentation string
	 * 
	 * @return a string to be used as config presentation string
	 */
	public abstract String paramString();

	/**
	 * Set the collection which should hold the variable
	 * 
	 * @param value
	 */
	public void setConfig(IConfig value);

	/**
	 * get the collection this variable belongs to
	 * 
	 * @return the collection this variable belongs to
	 */
	public IConfig getConfig();

	/**
	 * Get the name of the source the variable belongs to
	 * 
	 * @return the name of the source where the variable is in
	 */
	public String getSourceName();
}
