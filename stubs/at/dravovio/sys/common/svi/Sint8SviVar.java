/*
 * Stand-in for the controller's client library (outside code): Sint8 SVI variable.
 */
package at.dravovio.sys.common.svi;

public class Sint8SviVar extends SviVariable {

	Sint8SviVar(String name, int access, int elements) {
		super(name, 3, access, elements, elements);
	}

	public byte getValue(int index) {
		return ((Byte) values[index]).byteValue();
	}

	public void setValue(byte value, int index) {
		values[index] = Byte.valueOf(value);
	}
}
