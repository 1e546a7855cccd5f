/*
 * Stand-in for the controller's client library (outside code): Real64 SVI variable.
 */
package at.dravovio.sys.common.svi;

public class Real64SviVar extends SviVariable {

	Real64SviVar(String name, int access, int elements) {
		super(name, 14, access, elements, elements);
	}

	public double getValue(int index) {
		return ((Double) values[index]).doubleValue();
	}

	public void setValue(double value, int index) {
		values[index] = Double.valueOf(value);
	}
}
