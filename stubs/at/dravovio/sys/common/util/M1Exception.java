/*
 * Stand-in for the controller's client library (outside code): an error the controller reports.
 */
package at.dravovio.sys.common.util;

public class M1Exception extends Exception {

	private static final long serialVersionUID = 1L;

	public M1Exception(String message) {
		super(message);
	}
}
