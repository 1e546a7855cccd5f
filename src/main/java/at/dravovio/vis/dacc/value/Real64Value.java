package at.dravovio.vis.dacc.value;

import at.dravovio.sys.log.Category;

/**
 * Class representing a property object with a datatype REAL64
 * stores its raw value as a double
 */
public class Real64Value extends Value {

	// private fields
	private double rawValue;
	private static Category logger =  Category.getInstance(Real64Value.class);
	
	/** 
	 * Constructor for the Real64Value object
	 * @param rawValue the new rawValue value
	 */
	Real64Value(double rawValue) 
	{
		this.rawValue = rawValue;
	}


	/** 
	 * Constructor for the Real64Value object
	 * @param scaleFormat the new scaleFormat value
	 * @param f the new valueFormat value
	 */
	Real64Value(ValueCustomizer scaleFormat, ValueFormat f) 
	{
		customizer = scaleFormat;
		rawValue = 0.0;
		setValueFormat(f);
	}


	/** 
	 * Constructor for the Real64Value object
	 * @param value the new value value
	 * @param scaleFormat the new scaleFormat value
	 * @param f the new valueFormat value
	 */
	Real64Value(double value, ValueCustomizer scaleFormat, ValueFormat f)
	  throws ValueOutOfBoundsException
	{
		// The customizer must be set before setValue, because setValue converts through it.
		customizer = scaleFormat;		
		setValue(value);
		setValueFormat(f);
	}


	/** 
	 * Constructor for the Real64Value object
	 * @param value the new value value
	 * @param scaleFormat the new scaleFormat value
	 * @param f the new valueFormat value
	 */
	Real64Value(String value, ValueCustomizer scaleFormat, ValueFormat f)
	  throws NumberFormatException, 
		  ValueOutOfBoundsException
	{
		customizer = scaleFormat;
		setValue(value);
		setValueFormat(f);
	}


	/** 
	 * Gets the value attribute of the Real64Value object
	 * @return the value
	 * @exception ValueOutOfBoundsException
	 */
	public double getValue() throws ValueOutOfBoundsException 
	{
		// This method applies no bounds check of its own. Without a customizer the raw double is
		// returned as stored.
		if (customizer == null) {			
			return rawValue;
		}
	
		return customizer.calcScaledValue(getRawDoubleValue());
	}


	/** 
	 * Sets the value attribute of the Real64Value object
	 * @param value the new value value
	 * @exception ValueOutOfBoundsException
	 */
	public void setValue(double value) throws ValueOutOfBoundsException {
		// The value is stored without a bounds check of its own, whether or not a customizer
		// converts it.
		if (customizer == null) {
			this.rawValue = value;
		} else {
			this.rawValue = customizer.calcRawValue(value);
		}
	}


	/** 
	 * Sets the value attribute of the Real64Value object
	 * @param value the new value value
	 * @exception NumberFormatException
	 * @exception ValueOutOfBoundsException
	 */
	public void setValue(String value) throws NumberFormatException, 
		ValueOutOfBoundsException {
		// A comma is taken as the decimal separator, so "2,25" is stored as 2.25.
		setValue(Double.valueOf(value.replace(',','.')).doubleValue());
	}


	/** 
	 * Gets the string representation of the Real64Value object
	 * @return the string representation of the Real64Value object
	 */
	public String toString() {
		Object o;

		try {
			// On failure this returns null after logging, and formatObject is not called.
			o = new Double(getValue());
		} catch (Exception e) {
			String msg = "Real64Value.toString:";
			logger.error(msg + e.getMessage());
			return null;
		}

		return formatObject(o);
	}


	/** 
	 * Gets the raw value of the Value object
	 * @return the attribute of the Value object
	 */
	public double getRawValue() {
		return rawValue;
	}


	/** 
	 * Sets the raw value of the Value object
	 * @param rawValue the new attribute value
	 */
	public void setRawValue(double rawValue) 
	{
		this.rawValue = rawValue;
	}


	/** 
	 * Sets the raw value of the Value object
	 * @param value the new attribute value
	 * @exception NumberFormatException
	 */
	public void setRawValue(String value) 
		throws NumberFormatException 
	{
		// Only a dot is accepted as the decimal separator here, and the value is stored without
		// scaling.
		this.rawValue = Double.valueOf(value).doubleValue();
	}


	/** 
	 * Increments the raw value of the Value object
	 * @param value the increment
	 * @exception ValueOutOfBoundsException
	 */
	public void incrementRawValue(double value) 
		throws ValueOutOfBoundsException 
	{
		// No check is made. A sum beyond double range becomes infinity.
		setRawValue(rawValue + value);
	}


	/** 
	 * Method equalsToRaw
	 * @param value
	 * @return boolean
	 */
	public boolean equalsToRaw(at.dravovio.vis.dacc.value.Value value) 
	{
		// Only another Real64Value can match. Raw values are compared, and customizer and format
		// are ignored.
		if (!(value instanceof Real64Value)) {
			return false;
		} else {
			Real64Value v = (Real64Value) value;
			if (Value.equals(rawValue,v.getRawValue())) {
				return true;
			} else {
				return false;
			}
		}
	}


	/** 
	 * Gets the attribute of the Value object
	 * @return the attribute of the Value object
	 */
	public double getRawDoubleValue() {
		return rawValue;
	}


	/** 
	 * Gets the attribute of the Value object
	 * @return the attribute of the Value object
	 */
	public boolean getRawBooleanValue() {
		if (Value.equals(rawValue, 0.0)) {
			return false;
		}
		else {
			return true;
		}
	}


	/**
	 * Single-bit access is not defined for a double raw value.
	 */
	public boolean getRawBooleanValue(int bit) {
		throw new UnsupportedOperationException();
	}


	/** 
	 * Gets the attribute of the Value object
	 * @return the attribute of the Value object
	 */
	public String getRawValueAsString() {
		return Double.toString(getRawValue());
	}


	/** 
	 * Gets the attribute of the Value object
	 * @return the attribute of the Value object
	 */
	public String getUnformattedValueAsString() {
		String s = null;

		try {
			s = new Double(getValue()).toString();
		} catch (Exception e) {
			String msg = "Real64Value.getUnformattedValueAsString: ";
			logger.error(msg + e.getMessage());
			return null;
		}

		return s;
	}
}
