package at.dravovio.util;

import at.dravovio.vis.dacc.InvalidParamException;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Checks of parameter names and values.
 */
public final class ParamChecker {

	private ParamChecker() {
	}

	/**
	 * @return true when the object is null or an empty string
	 */
	public static boolean isNull(Object o) {
		return o == null || "".equals(o);
	}

	/**
	 * Checks that name is one of the keys of params, whatever its case.
	 *
	 * @throws InvalidParamException when name is null, empty or not a key
	 */
	public static void checkParameter(String name, Hashtable params, String className)
			throws InvalidParamException {
		if (!isNull(name)) {
			for (Enumeration e = params.keys(); e.hasMoreElements();) {
				if (name.equalsIgnoreCase(e.nextElement().toString())) {
					return;
				}
			}
		}
		throw new InvalidParamException(className + ": invalid parameter: " + name);
	}
}
