/*
 * Stand-in for the controller's client library (outside code): a string SVI variable; its
 * element count is its size in bytes.
 */
package at.dravovio.sys.common.svi;

public class StringSviVar extends SviVariable {

	StringSviVar(String name, int access, int bytes) {
		super(name, 10, access, bytes, 1);
	}

	public String getValue() {
		return (String) values[0];
	}

	public void setValue(String value) {
		values[0] = value;
	}
}
