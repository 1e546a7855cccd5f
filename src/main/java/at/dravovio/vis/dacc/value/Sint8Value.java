package at.dravovio.vis.dacc.value;

import at.dravovio.sys.log.Category;

public class Sint8Value extends Value {
	private byte rawValue;

	/**
	 * The class object is resolved by name once and cached in sint8ValueClass. A failed lookup
	 * surfaces as NoClassDefFoundError while this class initializes.
	 */
	private static Category	logger = Category.getInstance(
			Sint8Value.sint8ValueClass == null ?
			(sint8ValueClass =
			loadClass("at.dravovio.vis.dacc.value.Sint8Value")) :
			Sint8Value.sint8ValueClass);
	
	Sint8Value(byte rawValue) {
		this.rawValue = rawValue;
	}
	
	Sint8Value(ValueCustomizer cust, ValueFormat fmt) {
		this.customizer = cust;
		this.rawValue = (byte) 0;
		setValueFormat(fmt);
	}
	
	Sint8Value(byte byteValue, ValueCustomizer cust, ValueFormat fmt) throws ValueOutOfBoundsException {
		this.customizer = cust;
		setValue(byteValue);
		setValueFormat(fmt);
	}
	
	/**
	 * @param strValue Contains a value that is a valid byte number.
	 * @param cust The customizer to be used for the new <tt>Sint8Value</tt> object. 
	 * @param fmt The value format to be used for the new <tt>Sint8Value</tt> object.
	 * @throws NumberFormatException If <tt>strValue</tt> doesn't contain a valid byte number.
	 * @throws ValueOutOfBoundsException Will be thrown if the value is not an 8 bit signed number.
	 */
	Sint8Value(String strValue, ValueCustomizer cust, ValueFormat fmt) 
	throws NumberFormatException, ValueOutOfBoundsException {
		this.customizer = cust;
		setValue(strValue);
		setValueFormat(fmt);
	}

	public byte getValue() throws ValueOutOfBoundsException {
		if (this.customizer == null) {
			return this.rawValue;
		} else {
			double valueD = this.customizer.calcScaledValue(this.getRawDoubleValue());
			this.checkBounds(valueD);
			// checkBounds keeps the scaled value within -128..127 before the cast, which truncates
			// toward zero, so 5.9 gives 5.
			return (byte)valueD;
		}
	}
	
	public void setValue(byte value) throws ValueOutOfBoundsException {
		if (this.customizer == null) {
			this.rawValue = value;
		} else {
			double rawValueD = this.customizer.calcRawValue((double)value);
			this.checkBounds(rawValueD);
			// Math.round rounds half up, so a raw 2.5 is stored as 3. The bound check has already
			// rejected anything above 127 or below -128.
			this.rawValue = (byte)Math.round(rawValueD);
		}
	}
	/**
	 * Sets the value of this value.
	 * @param strValue A valid 8 bit signed value as string.
	 * @throws NumberFormatException If <tt>strValue</tt> doesn't contain a valid byte number.
	 * @throws ValueOutOfBoundsException Will be thrown if the value is not 8 bit signed number.
	 */
	public void setValue(String strValue) 
	throws ValueOutOfBoundsException, NumberFormatException {
		// The comma is replaced so "1,5" parses as 1.5. A null strValue throws
		// NullPointerException.
		double valueD = Double.valueOf(strValue.replace(',', '.')).doubleValue();

		if (this.customizer == null) {
			this.checkBounds(valueD);
			this.rawValue = (byte)valueD;
		} else {
			double rawValueD = this.customizer.calcRawValue(valueD);
			this.checkBounds(rawValueD);
			this.rawValue = (byte)Math.round(rawValueD);
		}
	}
	
	public String toString() {
		return this.formatObject(getNecessaryObject());
	}
	
	private Object getNecessaryObject() {
		try {
			if (this.customizer instanceof LinearValueCustomizer) {
				LinearValueCustomizer linCust = (LinearValueCustomizer)this.customizer;
				if (Value.equals(linCust.getFactor(), 1.0) &&
					Value.equals(linCust.getOffset(), 0.0)) {
					// An Integer carries the byte to formatObject when the customizer is an
					// identity scaling, so no fractional part is shown.
					return new Integer(this.getValue());
				}
			}
			return new Double(this.getDoubleValue());
		} catch (Exception ex) {
			String msg = "Sint8Value.getNecessaryObject: " + ex.getMessage();
			logger.error(msg);
		}
		return null;
	}
	
	public byte getRawValue() {
		return rawValue;
	}
	
	public void setRawValue(byte value) {
		this.rawValue = value;
	}

	public void setRawValue(String value) throws NumberFormatException {
		// Down sampling, be careful: the value is not checked here
		this.rawValue = (byte)Double.parseDouble(value);
	}

	/* (non-Javadoc)
	 * @see at.dravovio.vis.dacc.value.Value#incrementRawValue(double)
	 */
	public void incrementRawValue(double value) throws ValueOutOfBoundsException {
		// The sum is formed in double and checked before storing, so 127 + 1 throws instead of
		// wrapping to -128.
		double byteRange = ((double)rawValue) + value;
		checkBounds(byteRange);
		this.setRawValue((byte)byteRange);
	}

	public boolean equalsToRaw(Value value) {
		if (!(value instanceof Sint8Value)) {
			// not the same type
			return false;
		}
		Sint8Value cmpObj = (Sint8Value)value;
			
		if (this.rawValue == cmpObj.getRawValue()) {
			return true;
		}
		return false;
	}
	
	public double getRawDoubleValue() {
		return rawValue;
	}
	
	public boolean getRawBooleanValue() {
		if (this.rawValue == (byte)0) {
			return false;
		} else {
			return true;
		}
	}
	
	public boolean getRawBooleanValue(int bit) {
		if (bit < 0) {
			return this.getRawBooleanValue();
		} else if (bit > 7) {
			throw new IllegalArgumentException("Value only has bits 0..7");
		} else {
			// The byte is sign-extended to int, but only bits 0..7 are reachable. Bit 7 is the
			// sign bit, so -128 tests true there.
			return (this.rawValue & (1 << bit)) != 0;
		}
	}
	
	public String getRawValueAsString() {
		return Byte.toString(this.getRawValue());
	}
	
	public String getUnformattedValueAsString() {
		Object obj = getNecessaryObject();
		if (obj != null) {
			return obj.toString();
		}
		return null;
	}

	/**
	 * Checks if the specified value is within bounds of an 8 bit signed value.
	 * @param value The value to be checked.
	 * @throws ValueOutOfBoundsException Will be thrown if there is a underrun or overrun.
	 */
	protected void checkBounds(double value) throws ValueOutOfBoundsException {
		checkBoundsOfDouble(value);
		if (value > (double)Byte.MAX_VALUE) {
			String msg = "Sint8Value.checkBounds: Overrun occurred!";
			logger.warn(msg);
			throw new ValueOutOfBoundsException(msg);
		}
		if (value < (double)Byte.MIN_VALUE) {
			String msg = "Sint8Value.checkBounds: Underrun occurred!";
			logger.warn(msg);
			throw new ValueOutOfBoundsException(msg);
		}
	}

	/**
	 * Resolves a class by name; used to initialize the logger.
	 */
	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException cnfe) {
			NoClassDefFoundError err = new NoClassDefFoundError(cnfe.getMessage());
			throw err;
		}
	}

	static Class sint8ValueClass;
}
