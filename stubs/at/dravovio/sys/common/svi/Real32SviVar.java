/*
 * Stand-in for the controller's client library (outside code): Real32 SVI variable.
 */
package at.dravovio.sys.common.svi;

public class Real32SviVar extends SviVariable {

	Real32SviVar(String name, int access, int elements) {
		super(name, 8, access, elements, elements);
	}

	public float getValue(int index) {
		return ((Float) values[index]).floatValue();
	}

	public void setValue(float value, int index) {
		values[index] = Float.valueOf(value);
	}
}
