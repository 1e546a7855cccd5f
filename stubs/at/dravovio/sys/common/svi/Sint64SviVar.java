/*
 * Stand-in for the controller's client library (outside code): Sint64 SVI variable.
 */
package at.dravovio.sys.common.svi;

public class Sint64SviVar extends SviVariable {

	Sint64SviVar(String name, int access, int elements) {
		super(name, 13, access, elements, elements);
	}

	public long getValue(int index) {
		return ((Long) values[index]).longValue();
	}

	public void setValue(long value, int index) {
		values[index] = Long.valueOf(value);
	}
}
