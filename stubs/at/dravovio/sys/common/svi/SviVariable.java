/*
 * Stand-in for the controller's client library (outside code): an SVI variable of the simulated
 * controller (see SimulatedController). Values are held as boxed objects of the type's Java type.
 */
package at.dravovio.sys.common.svi;

import java.math.BigInteger;
import java.util.Arrays;

public abstract class SviVariable {

	/** access bits */
	public static final int READ = 1;
	public static final int WRITE = 2;

	String name;
	int type;
	int access;
	int elementNumb;
	int len;
	int format;
	long address = -1;
	Object userDefObject;
	Object[] values;
	/** controller side: the change count at the last write */
	long changed;

	SviVariable(String name, int type, int access, int elementNumb, int valueCount) {
		this.name = name;
		this.type = type;
		this.access = access;
		this.elementNumb = elementNumb;
		this.len = elementNumb * getDataTypeLength(type);
		this.values = new Object[valueCount];
		Arrays.fill(values, parse(type, type == 10 || type == 16 ? "" : "0"));
	}

	/** @return the size in bytes of one element of the type */
	public static int getDataTypeLength(int sviType) {
		switch (sviType) {
		case 4: case 5: return 2;
		case 6: case 7: case 8: return 4;
		case 12: case 13: case 14: return 8;
		case 0: return 0;
		default: return 1;
		}
	}

	static Object parse(int type, String s) {
		switch (type) {
		case 1: return Boolean.valueOf(s.equals("1") || s.equalsIgnoreCase("true"));
		case 2: case 5: case 9: return Short.valueOf(s);
		case 3: return Byte.valueOf(s);
		case 4: case 7: return Integer.valueOf(s);
		case 6: case 13: return Long.valueOf(s);
		case 8: return Float.valueOf(s);
		case 12: return new BigInteger(s);
		case 14: return Double.valueOf(s);
		default: return s;
		}
	}

	public int getDataType() { return type; }
	public int getElementNumb() { return elementNumb; }
	public int getLen() { return len; }
	public void setLength(int len) { this.len = len; }
	public int getFormat() { return format; }
	public void setFormat(int format) { this.format = format; }
	public String getName() { return name; }
	public String getVariableName() { return name; }
	public long getSviAddress() { return address; }
	public void setSviAddress(long address) { this.address = address; }
	public void setSviAddressInvalid() { address = -1; }
	public Object getUserDefObject() { return userDefObject; }
	public void setUserDefObject(Object o) { userDefObject = o; }
	public boolean isReadable() { return (access & READ) != 0; }
	public boolean isWritable() { return (access & WRITE) != 0; }
	public boolean isBlock() { return false; }
	public boolean isServiceVariable() { return false; }
	public void setReadValueFromShadow(boolean fromShadow) { }
}
