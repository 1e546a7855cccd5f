package at.dravovio.vis.dacc.value;

/** This is the value class for local <tt>String</tt> variables. */
public class StringValue extends Value {
	private String rawValue;

	StringValue(String rawValue) {
		this.rawValue = rawValue;
	}
	
	StringValue(ValueCustomizer cust, ValueFormat fmt) {
		this.customizer = cust;
		this.rawValue = "";
		setValueFormat(fmt);
	}
	
	StringValue(String stringValue, ValueCustomizer cust, ValueFormat fmt) {
		this.customizer = cust;
		setValue(stringValue);
		setValueFormat(fmt);
	}
	
	/**
	 * The customizer is ignored, so the value is always the raw string.
	 */
	public String getValue() {
		return getRawValue();
	}
	
	/**
	 * Sets the value.
	 * @param stringValue The value as <tt>String</tt>.
	 */
	public void setValue(String stringValue) {
		setRawValue(stringValue);
	}
	
	public String getRawValue() {
		return rawValue;
	}
	
	public void setRawValue(String value) {
		this.rawValue = value;
	}

	/* (non-Javadoc)
	 * @see at.dravovio.vis.dacc.value.Value#incrementRawValue(double)
	 */
	public void incrementRawValue(double value) 
	throws ValueOutOfBoundsException {
		// Strings cannot be stepped, so both increment forms always throw.
		throw new UnsupportedOperationException();
	}
	public void increment(double value) 
	throws ValueOutOfBoundsException {
		throw new UnsupportedOperationException();
	}


	/**
	 * Any string that reads as true becomes "FALSE", so "abc" becomes "FALSE". Empty, "0" and any
	 * case of "false" become "TRUE".
	 */
	public void toggle() {
		if (!this.getRawBooleanValue()) {
			this.setRawValue("TRUE");
		} else {
			this.setRawValue("FALSE");
		}
	}
	
	public String toString() {
		return this.formatObject(rawValue);
	}

	public boolean equalsToRaw(Value value) {
		if (!(value instanceof StringValue)) {
			// not the same type
			return false;
		}
		StringValue cmpObj = (StringValue)value;
			
		// This throws NullPointerException when this raw value is null.
		return this.rawValue.equals(cmpObj.getRawValue());
	}
	
	/**
	 * A string has no numeric reading, so NaN is returned.
	 */
	public double getRawDoubleValue() {
		return Double.NaN;
	}
	
	/**
	 * Within the raw value we must at least have 1 character for a <tt>true</tt>.
	 * Each string that is not empty, not "FALSE" (ignoring case) and not "0"
	 * will return <tt>true</tt>.
	 * @see at.dravovio.vis.dacc.value.Value#getRawBooleanValue()
	 */
	public boolean getRawBooleanValue() {
		if ("".equals(this.rawValue)) {
			// empty is always false
			return false;
		} else if ("FALSE".equalsIgnoreCase(this.rawValue)) {
			// false is always false
			return false;
		} else if ("0".equals(this.rawValue)) {
			// 0 is always false
			return false;
		}
		// A null raw value passes all three tests and reads as true.
		return true;
	}
	
	public boolean getRawBooleanValue(int bit) {
		throw new UnsupportedOperationException();
	}
	
	public String getRawValueAsString() {
		return this.rawValue;
	}
	
	public String getUnformattedValueAsString() {
		return this.rawValue;
	}

}
