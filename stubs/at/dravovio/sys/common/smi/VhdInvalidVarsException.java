/*
 * Stand-in for the controller's client library (outside code): variables the controller does not
 * know.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.util.M1Exception;

public class VhdInvalidVarsException extends M1Exception {

	private static final long serialVersionUID = 1L;

	public VhdInvalidVarsException(String message) {
		super(message);
	}
}
