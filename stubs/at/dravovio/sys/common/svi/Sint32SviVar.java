/*
 * Stand-in for the controller's client library (outside code): Sint32 SVI variable.
 */
package at.dravovio.sys.common.svi;

public class Sint32SviVar extends SviVariable {

	Sint32SviVar(String name, int access, int elements) {
		super(name, 7, access, elements, elements);
	}

	public int getValue(int index) {
		return ((Integer) values[index]).intValue();
	}

	public void setValue(int value, int index) {
		values[index] = Integer.valueOf(value);
	}

	public int getValue() {
		return getValue(0);
	}

	public void setValue(int value) {
		setValue(value, 0);
	}
}
