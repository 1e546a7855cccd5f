/*
 * Stand-in for the controller's client library (outside code): Uint16 SVI variable.
 */
package at.dravovio.sys.common.svi;

public class Uint16SviVar extends SviVariable {

	Uint16SviVar(String name, int access, int elements) {
		super(name, 4, access, elements, elements);
	}

	public int getValue(int index) {
		return ((Integer) values[index]).intValue();
	}

	public void setValue(int value, int index) {
		values[index] = Integer.valueOf(value);
	}
}
