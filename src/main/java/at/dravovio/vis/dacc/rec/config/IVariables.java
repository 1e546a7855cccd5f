package at.dravovio.vis.dacc.rec.config;

import at.dravovio.util.xml.XMLConfigPersistable;

import java.util.Vector;

/**
 * Container serving as access point to the recorder variables.
 * <p>
 * The container consists of two separated parts: one (named RecordVariables) serves as
 * access to variables which are to be written to file, the other one (named
 * WorkVariables) is a container where variables are held which are used for configuration
 * only.
 */
public interface IVariables extends XMLConfigPersistable {

	/**
	 * Set the index of the IXYChannel which serves as x-channel
	 * 
	 * @param value
	 *            The index of the XYChannel to be used as X-channel
	 */
	public void setXChannelIndex(int value);

	/**
	 * Get the index of the IXYChannel which is used as x-channel
	 * 
	 * @return The index of the XYChannel to be used as X-channel
	 */
	public int getXChannelIndex();

	/**
	 * Add a rec-variable to the collection of RecordVariables
	 * 
	 * @param var
	 *            The rec-variable to be added
	 */
	public void addRecordVariable(IVariable var);

	/**
	 * Get container storing RecordVariables
	 */
	public Vector getRecordVariables();

	/**
	 * Returns all rec-variables as one dimensional array
	 * 
	 * @return all rec-variables as one dimensional array
	 */
	public IVariable[] getRecordVariableArr();

	/**
	 * Returns all rec-variables which has to be recorded (i.e. with the inputState
	 * 'active' as one dimensional array
	 * 
	 * @return all rec-variables which has to be recorded as one dimensional array
	 */
	public IVariable[] getActiveRecordVariableArr();

	/**
	 * get the number of rec-variables which has to be recorded (i.e. with the inputState
	 * 'active')
	 * 
	 * @return The number of rec-variables which has to be recorded
	 */
	public int getNumberOfActiveRecordVariables();

	/**
	 * Remove a rec-variable from the collection of RecordVariables
	 * 
	 * @param var
	 *            The rec-variable to be removed
	 * @param config
	 *            The config which holds the recorder
	 * @throws VariableInUseException
	 */
	public void removeRecordVariable(IVariable var, IConfig config) throws VariableInUseException;

	/**
	 * Remove all rec-variables from the collection of RecordVariables
	 */
	public void removeAllRecordVariables(IConfig config) throws VariableInUseException;

	/**
	 * Add a work-variable to the collection of WorkVariables
	 * 
	 * @param var
	 *            The work-variable to be added
	 */
	public void addWorkVariable(IVariable var);

	/**
	 * Remove a work-variable from the collection of WorkVariables
	 * 
	 * @param var
	 *            The work-variable to be removed
	 * @param config
	 *            The config which holds the recorder
	 * @throws VariableInUseException
	 */
	public void removeWorkVariable(IVariable var, IConfig config) throws VariableInUseException;

	/**
	 * Remove all work-variables from the collection of WorkVariables
	 */
	public void removeAllWorkVariables(IConfig config) throws VariableInUseException;

	/**
	 * Get the container storing the work variables
	 */
	public Vector getWorkVariables();

	/**
	 * Returns all work-variables as one dimensional array
	 * 
	 * @return all work-variables as one dimensional array
	 */
	public IVariable[] getWorkVariableArr();

	/**
	 * Returns all work-variables which has to be recorded (i.e. with the inputState
	 * 'active' as one dimensional array
	 * 
	 * @return all work-variables which has to be recorded as one dimensional array
	 */
	public IVariable[] getActiveWorkVariableArr();

	/**
	 * get the number of work-variables which has to be recorded (i.e. with the inputState
	 * 'active')
	 * 
	 * @return The number of work-variables which has to be recorded
	 */
	public int getNumberOfActiveWorkVariables();

	/**
	 * Get the names of all active variables (i.e. combination of rec- and work-variables)
	 * 
	 * @return the names of all active variables
	 */
	public String[] getAllActiveVariableNames();

	/**
	 * Get the long names of all active variables (i.e. combination of rec- and
	 * work-variables)
	 * 
	 * @return the long names of all active variables
	 */
	public String[] getAllActiveVariableLongNames();

	/**
	 * Get variable with certain name
	 * 
	 * @param name
	 *            The name of the variable to return
	 * @return The variable with the given name
	 */
	public IVariable getVariableByName(String name);

	/**
	 * Get variable by a key
	 * 
	 * @param key
	 *            The key to return
	 * @return The variable with the key
	 */
	public IVariable getVariableByKey(String key);

	/**
	 * Check whether the given variable is contained in the config
	 * 
	 * @param var
	 *            The variable to look for
	 * @return true if the variable is contained otherwise false
	 */
	public boolean contains(IVariable var);

	/**
	 * Get the first appropriate index in the container to be used for assigning the index
	 * to the variable.
	 */
	public int getAppropriateIndex(IVariable variable);

	/**
	 * Check whether it is allowed to change the name of the given variable to the given
	 * name or not.
	 * 
	 * @param varToChange
	 *            The variable to change the name
	 * @param newName
	 *            The new name to set
	 * @return true if setting of name is allowed otherwise false
	 */
	public boolean canChangeName(IVariable varToChange, String newName);

	/**
	 * Recalculate the indices of all variables
	 */
	public void recalculateIndices();

	/**
	 * Get the container as XML string
	 * 
	 * @return The container as XML string
	 */
	public String toConfigString();

	/**
	 * Get a string representation of the container (used for debugging)
	 * 
	 * @return String representation of the container
	 */
	public String paramString();
}
