/*
 * Stand-in for the controller's client library (outside code): Uint8 SVI variable (also BOOL8).
 */
package at.dravovio.sys.common.svi;

public class Uint8SviVar extends SviVariable {

	Uint8SviVar(String name, int type, int access, int elements) {
		super(name, type, access, elements, elements);
	}

	public short getValue(int index) {
		return ((Short) values[index]).shortValue();
	}

	public void setValue(short value, int index) {
		values[index] = Short.valueOf(value);
	}
}
