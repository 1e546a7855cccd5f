package at.dravovio.vis.dacc.value;

import at.dravovio.sys.log.Category;

/**
 * Class wrapping a value of type short. it can have different states:
 * (rawValue,customizer,format)=
 * simple:(short,null,format)
 * scaled:(short,formula,format)
 */
public class Sint16Value extends Value {

	// the raw value of the property
	private short rawValue;
	private static Category logger =  Category.getInstance(Sint16Value.class);


	/** 
	 * creates a Sint16Value
	 * @param rawValue short raw data
	 */
	Sint16Value(short rawValue) 
	{
		this.rawValue = rawValue;
	}


	/** 
	 * Creates a Sint16Value
	 * @param scaleFormat  ValueCustomizer
	 * @param f ValueFormat
	 */
	Sint16Value(ValueCustomizer scaleFormat, ValueFormat f) 
	{
		customizer = scaleFormat;
		rawValue = 0;
		setValueFormat(f);
	}


	/** 
	 * Creates a Sint16Value
	 * @param value value
	 * @param scaleFormat ValueCustomizer
	 * @param f ValueFormat
	 */
	Sint16Value(short value, ValueCustomizer scaleFormat, ValueFormat f) 
	  throws ValueOutOfBoundsException
	{
		// The customizer must be set before setValue, because setValue converts through it.
		customizer = scaleFormat;
		setValue(value);
		setValueFormat(f);
	}


	/** 
	 * Creates a Sint16Value
	 * @param value value
	 * @param scaleFormat ValueCustomizer
	 * @param f ValueFormat
	 */
	Sint16Value(String value, ValueCustomizer scaleFormat, ValueFormat f) 
	  throws NumberFormatException, 
		  ValueOutOfBoundsException
	{
		customizer = scaleFormat;
		setValue(value);
		setValueFormat(f);
	}


 	/** 
	 * Gets the value
	 * @return the value
	 * @exception ValueOutOfBoundsException
	 */
	public short getValue() throws ValueOutOfBoundsException 
	{
		if (customizer == null) 
		{
			return rawValue;
		}
		// The scaled value is checked against the short range and then truncated toward zero, e.g.
		// 12.7 gives 12. The setters round instead.
		double value = customizer.calcScaledValue(getRawDoubleValue());

		checkBounds(value);

		return(short)value;
	}


	/** 
	 * Sets the value
	 * @param value
	 * @exception ValueOutOfBoundsException
	 */
	public void setValue(short value) throws ValueOutOfBoundsException 
	{
		if (customizer == null) {
			this.rawValue = value;
		} else {
			// The raw value is computed in double, checked against the short range, and then
			// rounded, e.g. 99.6 is stored as 100.
			double v = customizer.calcRawValue(value);
			checkBounds(v);
			this.rawValue = (short) Math.round(v);
		}
	}


	/** 
	 * Sets the value
	 * @param value
	 * @exception NumberFormatException, ValueOutOfBoundsException
	 */
	public void setValue(String value) 
		throws NumberFormatException, ValueOutOfBoundsException 
	{
		// Parsing as a double accepts fractions and a decimal comma. Without a customizer the
		// value is truncated, e.g. "12,9" gives 12. With a customizer it is rounded.
		double v = Double.valueOf(value.replace(',','.')).doubleValue();
		
		if (customizer == null) 
		{
			checkBounds(v);
			this.rawValue = (short) v;
		} 
		else 
		{
			v = customizer.calcRawValue(v);
			checkBounds(v);
			this.rawValue = (short) Math.round(v);
		}

	}


	/** 
	 * Gets the string representation of the Value object
	 * @return the string representation of the Value object
	 */
	public String toString() 
	{
		// formatObject receives null when getNecessaryObject fails.
		Object o = getNecessaryObject();
		
		return formatObject(o);
	}


	/** 
	 * Gets the object representation of the Value object
	 * @return the object representation of the Value object
	 */
	private Object getNecessaryObject() 
	{
		try 
		{
			// An identity linear customizer (factor 1, offset 0) yields an Integer so the value
			// formats as a whole number. Any other customizer, or none, yields a Double. Failure
			// yields null after logging.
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
			String msg = "Sint16Value.getNecessaryObject: ";
			logger.error(msg + e.getMessage());
		}

		return null;
	}


	/** 
	 * Gets the raw value
	 * @return the raw value
	 */
	public short getRawValue() 
	{
		return rawValue;
	}


	/** 
	 * Sets the raw value
	 * @param rawValue
	 */
	public void setRawValue(short rawValue) 
	{
		this.rawValue = rawValue;
	}


	/** 
	 * Sets the raw value
	 * @param value
	 * @exception NumberFormatException
	 */
	public void setRawValue(String value) 
		throws NumberFormatException 
	{
		// There is no range check. Fractions are truncated and the short cast keeps the low 16
		// bits, e.g. "40000" becomes -25536.
		this.rawValue = (short) Double.parseDouble(value);
	}


	/** 
	 * Increments the raw value
	 * @param value
	 * @exception ValueOutOfBoundsException
	 */
	public void incrementRawValue(double value) 
		throws ValueOutOfBoundsException 
	{
		// The sum is checked in double, so going past 32767 throws instead of wrapping.
		checkBounds(rawValue+value);
		
		setRawValue((short) (rawValue+value));
	}


	/** 
	 * Compares this value to another
	 * @param value Value
	 * @return true, if the raw values are equal, false otherwise
	 */
	public boolean equalsToRaw(at.dravovio.vis.dacc.value.Value value) 
	{
		if (!(value instanceof Sint16Value)) 
		{
			return false;
		} 
		else 
		{
			Sint16Value v = (Sint16Value)value;
			// Only raw values are compared. A value of another type never matches, even with the
			// same number.
			if (rawValue == v.getRawValue()) 
			{
				return true;
			} 
			else 
			{
				return false;
			}
		}
	}


	/** 
	 * Gets the raw value as double
	 * @return the raw value as double
	 */
	public double getRawDoubleValue() 
	{
		return (double)rawValue;
	}


	/** 
	 * Gets the raw value as boolean
	 * @return the raw value as boolean
	 */
	public boolean getRawBooleanValue() 
	{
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
		
		if(bit > 15) {
			throw new IllegalArgumentException("Value only has bits 0..15");
		}
		
		// The short is sign-extended to int, but bits 0..15 are unchanged. Bit 15 is the sign bit,
		// e.g. -1 has every bit set.
		return ((rawValue & (1 << bit)) != 0);
	}


	/** 
	 * Gets the raw value as string
	 * @return the raw value as string
	 */
	public String getRawValueAsString() 
	{
		return Short.toString(getRawValue());
	}


	/** 
	 * Gets the value as string
	 * @return the value as string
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

	protected void checkBounds(double value) 
		throws ValueOutOfBoundsException 
	{
		Value.checkBoundsOfDouble(value);

		// The limits themselves pass, e.g. 32767.0 is accepted and 32767.5 throws. The same holds
		// at -32768.
		if (value > Short.MAX_VALUE)
		{
			String msg = "Sint16Value.checkBounds: Overrun occurred!";
			logger.warn(msg);
			throw new ValueOutOfBoundsException(msg);
		}
	
		if (value < Short.MIN_VALUE)
		{
			String msg = "Sint16Value.checkBounds: Underrun occurred!";
			logger.warn(msg);
			throw new ValueOutOfBoundsException(msg);
		}
	}
}
