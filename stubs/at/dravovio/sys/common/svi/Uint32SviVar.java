/*
 * Stand-in for the controller's client library (outside code): Uint32 SVI variable.
 */
package at.dravovio.sys.common.svi;

public class Uint32SviVar extends SviVariable {

	Uint32SviVar(String name, int access, int elements) {
		super(name, 6, access, elements, elements);
	}

	public long getValue(int index) {
		return ((Long) values[index]).longValue();
	}

	public void setValue(long value, int index) {
		values[index] = Long.valueOf(value);
	}

	public long getValue() {
		return getValue(0);
	}
}
