package at.dravovio.vis.dacc;

import at.dravovio.util.Configurable;
import at.dravovio.util.xml.XMLConfigPersistable;
import at.dravovio.vis.dacc.value.ValidationException;
import at.dravovio.vis.dacc.value.Value;

/**
 * Validator interface.
 */
public interface Validator extends XMLConfigPersistable, Configurable
{
	/**
	 * Checks if the new value is valid.
	 * @throw ValidationException if the value is invalid.
	 */
	public void validate (final Value value) throws ValidationException;

	/**
	 * Checks if the new value is valid.
	 * @return true if the value is valid.
	 */
	public boolean isValid (final Value value);

}
