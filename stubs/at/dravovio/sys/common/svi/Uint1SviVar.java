/*
 * Stand-in for the controller's client library (outside code): Uint1 SVI variable.
 */
package at.dravovio.sys.common.svi;

public class Uint1SviVar extends SviVariable {

	Uint1SviVar(String name, int access, int elements) {
		super(name, 1, access, elements, elements);
	}

	public boolean getValue(int index) {
		return ((Boolean) values[index]).booleanValue();
	}

	public void setValue(boolean value, int index) {
		values[index] = Boolean.valueOf(value);
	}
}
