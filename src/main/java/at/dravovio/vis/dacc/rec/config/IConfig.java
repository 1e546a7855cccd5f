package at.dravovio.vis.dacc.rec.config;

import at.dravovio.util.xml.XMLConfigPersistable;
import at.dravovio.vis.dacc.rec.IDataRecorder;

/**
 * Interface for a trend configuration independent of the generating system (could be VIM
 * or VU).
 * <p>
 * The aim of the configuration is to store varying configurations and to reuse them.
 */
public interface IConfig extends XMLConfigPersistable {
	/**
	 * get IObserveTime value
	 * 
	 * @return The current IObserveTime configuration
	 */
	public IObserveTime getObserveTime();

	/**
	 * set new IObserveTime
	 * 
	 * @param value
	 *            The new IObserveTime
	 */
	public void setObserveTime(IObserveTime value);

	/**
	 * get ISampleMode
	 * 
	 * @return The ISampleMode
	 */
	public ISampleMode getSampleMode();

	/**
	 * set new ISampleMode to config
	 * 
	 * @param value
	 *            The new ISampleMode
	 */
	public void setSampleMode(ISampleMode value);

	/**
	 * get IVariables managed by recorder
	 * 
	 * @return The IVariables managed by recorder
	 */
	public IVariables getVariables();

	/**
	 * Check if a variable is in use in this configuration.
	 * 
	 * @param var
	 *            The IVariable to be checked
	 * @return true if variable is used in this config otherwise false
	 */
	public boolean isVariableInUse(IVariable var);

	/**
	 * get a string to be used as config presentation string
	 * 
	 * @return a string to be used as config presentation string
	 */
	public abstract String paramString();

	/**
	 * Set the DataRecorder this IConfig belongs to
	 * 
	 * @param value
	 *            DataRecorder this IConfig belongs to
	 */
	public void setDataRecorder(IDataRecorder value);

	/**
	 * Get the DataRecorder this IConfig belongs to
	 * 
	 * @return DataRecorder this IConfig belongs to
	 */
	public IDataRecorder getDataRecorder();

	/**
	 * Get the description of the configuration
	 * 
	 * @return Description of the configuration
	 */
	public abstract String getDescription();

	/**
	 * Set the description of the configuration
	 * 
	 * @param value
	 *            The Description to be assigned to the configuration
	 */
	public abstract void setDescription(String value);
}
