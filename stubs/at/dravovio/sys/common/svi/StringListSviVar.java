/*
 * Stand-in for the controller's client library (outside code): a list of strings of one size.
 */
package at.dravovio.sys.common.svi;

public class StringListSviVar extends SviVariable {

	StringListSviVar(String name, int access, int elemBytes, int elemCount) {
		super(name, 16, access, elemCount, elemCount);
		setLength(elemBytes * elemCount);
	}

	public String getValue(int index) {
		return (String) values[index];
	}

	public void setValue(String value, int index) {
		values[index] = value;
	}
}
