package at.dravovio.util;

import at.dravovio.vis.dacc.InvalidParamException;
import at.dravovio.vis.dacc.InvalidParamValueException;

import java.util.Enumeration;

/**
 * An object whose behaviour is set through named string parameters.
 */
public interface Configurable {

	void setParameter(String name, String value) throws InvalidParamException,
			InvalidParamValueException;

	String getParameter(String name) throws InvalidParamException;

	/**
	 * @return the names of the parameters, or null when there are none
	 */
	Enumeration getSupportedParameters();
}
