/*
 * Stand-in for the controller's client library (outside code): Sint16 SVI variable.
 */
package at.dravovio.sys.common.svi;

public class Sint16SviVar extends SviVariable {

	Sint16SviVar(String name, int access, int elements) {
		super(name, 5, access, elements, elements);
	}

	public short getValue(int index) {
		return ((Short) values[index]).shortValue();
	}

	public void setValue(short value, int index) {
		values[index] = Short.valueOf(value);
	}
}
