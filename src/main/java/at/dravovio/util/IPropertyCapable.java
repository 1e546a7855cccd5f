package at.dravovio.util;

import java.util.Enumeration;

/**
 * An object that holds free named string properties.
 */
public interface IPropertyCapable {

	void addProperty(String key, String value);

	void removeProperty(String key);

	String getProperty(String key);

	Enumeration getPropertyNames();
}
