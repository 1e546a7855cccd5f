package at.dravovio.vis.dacc.value;

import at.dravovio.sys.log.Category;

/**
 * Class wrapping a value of type int. it can have different
 * states:(rawValue,customizer,format)=
 * simple:(int,null,format)
 * scaled:(int,formula,format)
 */
public class Sint32Value extends Value {

	// the raw value of the property
	private int rawValue;
	private static Category logger =  Category.getInstance(Sint32Value.class);


	/** 
	 * creates a Sint32Value
	 * @param rawValue int raw data
	 */
	Sint32Value(int rawValue) 
	{
		this.rawValue = rawValue;
	}


	/** 
	 * Constructor for the Sint32Value object
	 * @param scaleFormat the new scaleFormat value
	 * @param f the new valueFormat value
	 */
	Sint32Value(ValueCustomizer scaleFormat, ValueFormat f) 
	{
		customizer = scaleFormat;
		rawValue = 0;
		setValueFormat(f);
	}


	/** 
	 * Constructor for the Sint32Value object
	 * @param value the new value value
	 * @param scaleFormat the new scaleFormat value
	 * @param f the new valueFormat value
	 * @exception ValueOutOfBoundsException
	 */
	Sint32Value(int value, ValueCustomizer scaleFormat, ValueFormat f) 
	  throws ValueOutOfBoundsException
	{
		// The customizer must be set before setValue, because setValue converts through it.
		customizer = scaleFormat;
		setValue(value);
		setValueFormat(f);
	}


	/** 
	 * Constructor for the Sint32Value object
	 * @param value the new value value
	 * @param scaleFormat the new scaleFormat value
	 * @param f the new valueFormat value
	 * @exception NumberFormatException
	 * @exception ValueOutOfBoundsException
	 */
	Sint32Value(String value, ValueCustomizer scaleFormat, ValueFormat f) 
	  throws NumberFormatException, 
		  ValueOutOfBoundsException
	{
		customizer = scaleFormat;
		setValue(value);
		setValueFormat(f);
	}


 	/** 
	 * Gets the value attribute of the Sint32Value object
	 * @return the value
	 * @exception ValueOutOfBoundsException
	 */
	public int getValue() throws ValueOutOfBoundsException 
	{
		if (customizer == null) 
		{
			return rawValue;
		}

		// The scaled value is checked against the int range and then truncated toward zero, e.g.
		// -3.8 gives -3. The setters round instead.
		double value = customizer.calcScaledValue(getRawDoubleValue());

		checkBounds(value);

		return (int) value;
	}


	/** 
	 * Sets the value attribute of the Sint32Value object
	 * @param value the new value value
	 * @exception ValueOutOfBoundsException
	 */
	public void setValue(int value) throws ValueOutOfBoundsException 
	{
		if (customizer == null)
		{
			this.rawValue = value;
		} 
		else 
		{
			// The bounds check keeps v within the int range, so rounding and then casting stays in
			// range, e.g. 2147483647.4 is stored as 2147483647.
			double v = customizer.calcRawValue(value);
			checkBounds(v);
			this.rawValue = (int) Math.round(v);
		}
	}


	/** 
	 * Sets the value attribute of the Sint32Value object
	 * @param value the new value value
	 * @exception NumberFormatException
	 * @exception ValueOutOfBoundsException
	 */
	public void setValue(String value) 
		throws NumberFormatException, ValueOutOfBoundsException 
	{
		// Parsing as a double accepts fractions and a decimal comma. Without a customizer the
		// value is truncated. With a customizer it is rounded.
		double v = Double.valueOf(value.replace(',','.')).doubleValue();

		if (customizer == null) 
		{
			checkBounds(v);
			this.rawValue = (int) v;
		} else {
			v = customizer.calcRawValue(v);
			checkBounds(v);
			this.rawValue = (int) Math.round(v);
		}
	}


	/** 
	 * Gets the string representation of the Sint32Value object
	 * @return the string representation of the Sint32Value object
	 */
	public String toString() 
	{
		// formatObject receives null when getNecessaryObject fails.
		Object o = getNecessaryObject();

		return formatObject(o);
	}


	/** 
	 * Gets the object representation of the Sint32Value object
	 * @return the object representation of the Sint32Value object
	 */
	private Object getNecessaryObject() 
	{
		try 
		{
			// An identity linear customizer (factor 1, offset 0) yields an Integer. Any other
			// customizer, or none, yields a Double. Failure yields null after logging.
			if (customizer instanceof LinearValueCustomizer) 
			{
				LinearValueCustomizer linearScaleFormat = 
					(LinearValueCustomizer)customizer;
				
				if (Value.equals(linearScaleFormat.getFactor(),1.0) && 
					Value.equals(linearScaleFormat.getOffset(),0.0))
				{
					return new Integer(getValue());
				}
			}

			return new Double(getDoubleValue());
		} 
		catch (Exception e) 
		{
			String msg = "Sint32Value.getNecessaryObject: ";
			logger.error(msg + e.getMessage());
		}

		return null;
	}


	/** 
	 * Gets the attribute of the Value object
	 * @return the attribute of the Value object
	 */
	public int getRawValue() 
	{
		return rawValue;
	}


	/** 
	 * Sets the attribute of the Value object
	 * @param rawValue the new attribute value
	 */
	public void setRawValue(int rawValue) 
	{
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
		// There is no range check. Fractions are truncated and the int cast saturates, e.g. "3e9"
		// becomes 2147483647.
		this.rawValue = (int) Double.parseDouble(value);
	}


	/** 
	 * Increments the raw value of the Value object
	 * @param value the increment
	 * @exception ValueOutOfBoundsException
	 */
	public void incrementRawValue(double value) throws ValueOutOfBoundsException {
		// The sum is checked in double, so 2147483647 plus 1 throws instead of wrapping to the
		// minimum.
		checkBounds(rawValue+value);

		setRawValue((int) (rawValue+value));
	}


	/** 
	 * Method equalsToRaw
	 * @param value
	 * @return boolean
	 */
	public boolean equalsToRaw(at.dravovio.vis.dacc.value.Value value) {
		if (!(value instanceof Sint32Value)) {
			return false;
		} else {
			Sint32Value v = (Sint32Value)value;
			// Only raw values are compared. A value of another type never matches.
			if (rawValue == v.getRawValue()) {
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
		return (double)rawValue;
	}


	/** 
	 * Gets the attribute of the Value object
	 * @return the attribute of the Value object
	 */
	public boolean getRawBooleanValue() {
		if (rawValue == 0) {
			return false;
		} else {
			return true;
		}
	}

	
	/** 
	 * Gets the specified bit
	 * @return <code>true</code> if specified bit is set, <code>false</code>
	 *         otherwise
	 * @param bit the bit to get
	 */
	public boolean getRawBooleanValue(int bit) {
		// A negative bit index means the whole value is read as a boolean.
		if(bit < 0) {
			return getRawBooleanValue();
		}
		
		// Bit 31 is the sign bit and is set for every negative raw value.
		if(bit > 31) {
			throw new IllegalArgumentException("Value only has bits 0..31");
		}
		
		return ((rawValue & (1 << bit)) != 0);
	}


	/** 
	 * Gets the attribute of the Value object
	 * @return the attribute of the Value object
	 */
	public String getRawValueAsString() {
		return Integer.toString(getRawValue());
	}


	/** 
	 * Gets the attribute of the Value object
	 * @return the attribute of the Value object
	 */
	public String getUnformattedValueAsString() 
	{
		Object v = getNecessaryObject();

		if (v != null) 
		{
			return v.toString();
		}

		return null;
	}


	// protected methods

	protected void checkBounds(double value) throws ValueOutOfBoundsException
	{
		Value.checkBoundsOfDouble(value);
		
		// The limits themselves pass. Anything beyond them throws before a cast can saturate it.
		if (value > Integer.MAX_VALUE)
		{
			String msg = "Sint32Value.checkBounds: Overrun occurred!";
			logger.warn(msg);
			throw new ValueOutOfBoundsException(msg);
		}
	
		if (value < Integer.MIN_VALUE)
		{
			String msg = "Sint32Value.checkBounds: Underrun occurred!";
			logger.warn(msg);
			throw new ValueOutOfBoundsException(msg);
		}
	}
}
