/*
 * Stand-in for the controller's client library (outside code): Uint64 SVI variable.
 */
package at.dravovio.sys.common.svi;

import java.math.BigInteger;

public class Uint64SviVar extends SviVariable {

	Uint64SviVar(String name, int access, int elements) {
		super(name, 12, access, elements, elements);
	}

	public BigInteger getValue(int index) {
		return (BigInteger) values[index];
	}

	public void setValue(BigInteger value, int index) {
		values[index] = value;
	}
}
