package at.dravovio.vis.dacc.value;

import at.dravovio.sys.log.Category;

/**
 * Class representing a property object with a datatype REAL32
 * stores its raw value as a float
 */
public class Real32Value extends Value {
 
	// private fields
	private float rawValue;
	private static Category logger =  Category.getInstance(Real32Value.class);

	/** 
	 * creates a Real32Value
	 * @param rawValue float raw data
	 */
	Real32Value(float rawValue) 
	{
		this.rawValue = rawValue;
	}

	/** 
	 * Constructor for the Real32Value object
	 * @param scaleFormat the new scaleFormat value
	 * @param f the new valueFormat value
	 */
	Real32Value(ValueCustomizer scaleFormat, ValueFormat f) 
	{
		customizer = scaleFormat;
		rawValue = 0.0f;
		setValueFormat(f);
	}


	/** 
	 * Constructor for the Real32Value object
	 * @param value the new value value
	 * @param scaleFormat the new scaleFormat value
	 * @param f the new valueFormat value
	 */
	Real32Value(float value, ValueCustomizer scaleFormat, ValueFormat f)
	  throws ValueOutOfBoundsException
	{
		// The customizer must be set before setValue, because setValue converts through it.
		customizer = scaleFormat;
		setValue(value);
		setValueFormat(f);
	}


	/** 
	 * Constructor for the Real32Value object
	 * @param value the new value value
	 * @param scaleFormat the new scaleFormat value
	 * @param f the new valueFormat value
	 */
	Real32Value(String value, ValueCustomizer scaleFormat, ValueFormat f) 
	  throws NumberFormatException, 
		  ValueOutOfBoundsException
	{
		customizer = scaleFormat;
		setValue(value);
		setValueFormat(f);
	}


 	/** 
	 * Gets the value attribute of the Real32Value object
	 * @return the value
	 * @exception ValueOutOfBoundsException
	 */
	public float getValue() throws ValueOutOfBoundsException 
	{
		// With no customizer the raw float is returned unchecked. With one, the scaled double is
		// checked before narrowing, so a result beyond float range throws instead of becoming
		// infinity.
		if (customizer == null) {
			return rawValue;
		}
		
		double value = customizer.calcScaledValue(getRawDoubleValue());
		checkBounds(value);
		return (float) value;
	}


	/** 
	 * Sets the value attribute of the Real32Value object
	 * @param value the new value value
	 * @exception ValueOutOfBoundsException
	 */
	public void setValue(float value) throws ValueOutOfBoundsException {
		if (customizer == null) {
			this.rawValue = value;
		} else {
			// The raw value is computed and checked in double before the cast, because casting an
			// out-of-range double to float gives infinity, e.g. 1e39 becomes Infinity.
			double v = customizer.calcRawValue(value);
			checkBounds(v);
			this.rawValue = (float) v;
		}
		
	}


	/** 
	 * Sets the value attribute of the Real32Value object
	 * @param value the new value value
	 * @exception NumberFormatException
	 * @exception ValueOutOfBoundsException
	 */
	public void setValue(String value) throws NumberFormatException, 
		ValueOutOfBoundsException {
		// A comma is taken as the decimal separator, so "1,5" is stored as 1.5. Other non-numeric
		// text throws NumberFormatException.
		setValue(Float.valueOf(value.replace(',','.')).floatValue());
	}


	/** 
	 * Increments the raw value of the Real32Value object
	 * @param value the increment
	 * @exception ValueOutOfBoundsException
	 */
	public void incrementRawValue(double value) throws ValueOutOfBoundsException {
		// The sum is checked in double before it is narrowed to float.
		checkBounds(rawValue + value);
		setRawValue((float) (rawValue + value));
	}


	/** 
	 * Gets the string representation of the Real32Value object
	 * @return the string representation of the Real32Value object
	 */
	public String toString() {
		Object o;
		try {
			// On failure this returns null after logging, and formatObject is not called.
			o = new Float(getValue());
		}
		catch (Exception e) {
			String msg = "Real32Value.toString: " + e.getMessage();
			logger.error(msg);
			return null;
		}

		return formatObject(o);		
	}


	/** 
	 * Gets the attribute of the Value object
	 * @return the attribute of the Value object
	 */
	public float getRawValue() {
		return rawValue;
	}


	/** 
	 * Sets the attribute of the Value object
	 * @param rawValue the new attribute value
	 */
	public void setRawValue(float rawValue) {
		this.rawValue = rawValue;
	}


	/** 
	 * Sets the attribute of the Value object
	 * @param value the new attribute value
	 * @exception NumberFormatException
	 */
	public void setRawValue(String value) 
		throws NumberFormatException 
	{
		// Only a dot is accepted as the decimal separator here, and the value is stored without
		// scaling or bounds checks.
		this.rawValue = Float.valueOf(value).floatValue();
	}


	/** 
	 * Method equalsToRaw
	 * @param value
	 * @return boolean
	 */
	public boolean equalsToRaw(at.dravovio.vis.dacc.value.Value value) {
		// Only another Real32Value can match. Raw values are compared, and customizer and format
		// are ignored.
		if (!(value instanceof Real32Value)) {
			return false;
		} else {
			Real32Value v = (Real32Value) value;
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
		return (double) rawValue;
	}


	/** 
	 * Gets the attribute of the Value object
	 * @return the attribute of the Value object
	 */
	public boolean getRawBooleanValue() {
		// A raw zero reads as false and any other raw value as true.
		if (Value.equals(rawValue, 0.0f) ) {
			return false;
		}
		else {
			return true;
		}
	}

	/**
	 * Single-bit access is not defined for a float raw value.
	 */
	public boolean getRawBooleanValue(int bit) {
		throw new UnsupportedOperationException();
	}


	/** 
	 * Gets the attribute of the Value object
	 * @return the attribute of the Value object
	 */
	public String getRawValueAsString() {
		return Float.toString(getRawValue());
	}


	/** 
	 * Gets the attribute of the Value object
	 * @return String represantation without format string
	 */
	public String getUnformattedValueAsString() {
		String s = null;

		try {
			s = new Float(getValue()).toString();
		} catch (Exception e) {
			String msg = "Real32Value.getUnformattedValueAsString: ";
			logger.error(msg + e.getMessage());
			return null;
		}
		return s;
		
	}


	// protected methods

	protected void checkBounds(double value) throws ValueOutOfBoundsException
	{
		// The shared double check runs first. The float cast then turns doubles beyond float range
		// into infinity, which the next test rejects.
		Value.checkBoundsOfDouble(value);
		
		float rawValue = (float) value;
		
		// Java doesn't throw exception in case of overrun
		// We need to check manually
		if (Float.isInfinite(rawValue))
		{
			String msg = "Real32Value.checkBounds: Value is infinite!";
			logger.warn(msg);
			throw new ValueOutOfBoundsException(msg);
		}
		// NaN survives the cast unchanged, so it needs its own test.
		if (Float.isNaN(rawValue))
		{
			String msg = "Real32Value.checkBounds: Value is NaN! " + rawValue;
			logger.warn(msg);			
			throw new ValueOutOfBoundsException(msg);
		}
	}
}
