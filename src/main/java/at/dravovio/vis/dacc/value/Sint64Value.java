package at.dravovio.vis.dacc.value;

import at.dravovio.sys.log.Category;

import java.math.BigDecimal;
import java.math.BigInteger;

public class Sint64Value extends Value {
	private long rawValue;

	/**
	 * The class object is resolved by name once and cached in sint64ValueClass. A failed lookup
	 * surfaces as NoClassDefFoundError while this class initializes.
	 */
	private static Category	logger = Category.getInstance(
			Sint64Value.sint64ValueClass == null ?
			(sint64ValueClass =
			loadClass("at.dravovio.vis.dacc.value.Sint64Value")) :
			Sint64Value.sint64ValueClass);
	
	Sint64Value(long rawValue) {
		this.rawValue = rawValue;
	}
	
	Sint64Value(ValueCustomizer cust, ValueFormat fmt) {
		this.customizer = cust;
		this.rawValue = (long) 0;
		setValueFormat(fmt);
	}
	
	Sint64Value(long longValue, ValueCustomizer cust, ValueFormat fmt) throws ValueOutOfBoundsException {
		this.customizer = cust;
		setValue(longValue);
		setValueFormat(fmt);
	}
	
	/**
	 * @param strValue Contains a value that is a valid long number.
	 * @param cust The customizer to be used for the new <tt>Sint64Value</tt> object. 
	 * @param fmt The value format to be used for the new <tt>Sint64Value</tt> object.
	 * @throws NumberFormatException If <tt>strValue</tt> doesn't contain a valid long number.
	 * @throws ValueOutOfBoundsException Will be thrown if the value is not a 64 bit signed value.
	 */
	Sint64Value(String strValue, ValueCustomizer cust, ValueFormat fmt) 
	throws NumberFormatException, ValueOutOfBoundsException {
		this.customizer = cust;
		setValue(strValue);
		setValueFormat(fmt);
	}

	/**
	 * Without a customizer the raw long is returned unchanged. With one, scaling runs through
	 * double, so magnitudes above 2^53 lose precision.
	 */
	public long getValue() throws ValueOutOfBoundsException {
		if (this.customizer == null) {
			return this.rawValue;
		} else {
			double valueD = this.customizer.calcScaledValue(this.getRawDoubleValue());
			this.checkBounds(valueD);
			// no value can exceed the bounds of a
			// signed long when arriving here
			return (long)valueD;
		}
	}
	
	public void setValue(long value) throws ValueOutOfBoundsException {
		if (this.customizer == null) {
			this.rawValue = value;
		} else {
			double rawValueD = this.customizer.calcRawValue((double)value);
			this.checkBounds(rawValueD);
			// Math.round rounds half up, so a raw 2.5 is stored as 3 and -2.5 as -2.
			this.rawValue = (long)Math.round(rawValueD);
		}
		// note that raw value will always be in long bounds when reaching this point
	}
	/**
	 * Sets the value of this value.
	 * @param strValue A valid signed long value as string.
	 * @throws NumberFormatException If <tt>strValue</tt> doesn't contain a valid long number.
	 * @throws ValueOutOfBoundsException Will be thrown if the value is not 64 bit signed value.
	 */
	public void setValue(String strValue) 
	throws NumberFormatException, ValueOutOfBoundsException {
		/* Down sampling, be careful... */
		double valueD = Double.valueOf(strValue.replace(',', '.')).doubleValue();

		// The comma is replaced so "1,9" parses as 1.9. Without a customizer the cast then
		// truncates it to 1. A null strValue throws NullPointerException.
		if (this.customizer == null) {
			this.checkBounds(valueD);
			this.rawValue = exactLongValue(strValue, valueD);
			// note that raw value will always be in long bounds when reaching this point
		} else {
			double rawValueD = this.customizer.calcRawValue(valueD);
			this.checkBounds(rawValueD);
			this.rawValue = (long)Math.round(rawValueD);
			// note that raw value will always be in long bounds when reaching this point
		}
	}
	
	public void incrementRawValue(double value) throws ValueOutOfBoundsException {
		// The sum is formed in long arithmetic when the increment fits a long, otherwise in double,
		// and checked before storing, so it cannot wrap around. Any fraction of the sum is dropped.
		if (value >= (double)Long.MIN_VALUE && value < -(double)Long.MIN_VALUE) {
			long delta = (long)value;
			double frac = value - delta;
			long sum = rawValue + delta;
			if (((rawValue ^ sum) & (delta ^ sum)) < 0) {
				String msg = "Sint64Value.incrementRawValue: " + (delta > 0 ? "Overrun" : "Underrun") + " occurred!";
				logger.warn(msg);
				throw new ValueOutOfBoundsException(msg);
			}
			if (sum > 0 && frac < 0) {
				sum--;
			} else if (sum < 0 && frac > 0) {
				sum++;
			}
			this.setRawValue(sum);
			return;
		}
		double longRange = ((double)rawValue) + value;
		checkBounds(longRange);
		this.setRawValue((long)longRange);
	}
	
	public String toString() {
		return this.formatObject(getNecessaryObject());
	}

	/**
	 * Converts the string exactly to a long, dropping any fraction; falls back to the parsed double
	 * for forms that are not plain decimal numbers.
	 */
	private static long exactLongValue(String strValue, double valueD) throws ValueOutOfBoundsException {
		BigDecimal exact;
		try {
			exact = new BigDecimal(strValue.replace(',', '.').trim());
		} catch (NumberFormatException nfe) {
			return (long)valueD;
		}
		BigInteger whole = exact.toBigInteger();
		if (whole.bitLength() > 63) {
			String msg = "Sint64Value.setValue: " + (whole.signum() > 0 ? "Overrun" : "Underrun") + " occurred!";
			logger.warn(msg);
			throw new ValueOutOfBoundsException(msg);
		}
		return whole.longValue();
	}
	
	/**
	 * With no customizer the instanceof test fails and the Double path is taken. Any exception is
	 * logged and yields null, which callers must handle.
	 */
	private Object getNecessaryObject() {
		try {
			if (this.customizer instanceof LinearValueCustomizer) {
				LinearValueCustomizer linCust = (LinearValueCustomizer)this.customizer;
				if (Value.equals(linCust.getFactor(), 1.0) &&
					Value.equals(linCust.getOffset(), 0.0)) {
					// Long is returned only for factor 1 and offset 0, so identity scaling prints
					// without a fractional part.
					return new Long(this.getValue());
				}
			}
			return new Double(this.getDoubleValue());
		} catch (Exception ex) {
			String msg = "Sint64Value.getNecessaryObject: " + ex.getMessage();
			logger.error(msg);
		}
		return null;
	}
	
	public long getRawValue() {
		return rawValue;
	}
	
	public void setRawValue(long value) {
		this.rawValue = value;
	}

	public void setRawValue(String value) throws NumberFormatException {
		// Whole numbers are read exactly, other forms through double. The value is not checked here
		try {
			this.rawValue = Long.parseLong(value.trim());
		} catch (NumberFormatException e) {
			this.rawValue = (long)Double.parseDouble(value);
		}
	}

	public boolean equalsToRaw(Value value) {
		if (!(value instanceof Sint64Value)) {
			// not the same type
			return false;
		}
		Sint64Value cmpObj = (Sint64Value)value;
			
		if (this.rawValue == cmpObj.getRawValue()) {
			return true;
		}
		return false;
	}
	
	public double getRawDoubleValue() {
		return rawValue;
	}
	
	public boolean getRawBooleanValue() {
		if (this.rawValue == 0) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * A negative bit tests the whole value for non-zero. Bit 63 is the sign bit.
	 */
	public boolean getRawBooleanValue(int bit) {
		if (bit < 0) {
			return this.getRawBooleanValue();
		} else if (bit > 63) {
			throw new IllegalArgumentException("Value only has bits 0..63");
		} else {
			// The shift must be on a long, because an int shift uses only the low five bits of the
			// count, so bit 40 would test bit 8.
			return (this.rawValue & ((long)1 << bit)) != 0;
		}
	}
	
	public String getRawValueAsString() {
		return Long.toString(this.getRawValue());
	}
	
	public String getUnformattedValueAsString() {
		Object obj = getNecessaryObject();
		if (obj != null) {
			return obj.toString();
		}
		return null;
	}

	/**
	 * Checks if the specified value is within long bounds.
	 * @param value The value to be checked.
	 * @throws ValueOutOfBoundsException Will be thrown if there is a underrun or overrun.
	 */
	protected void checkBounds(double value) throws ValueOutOfBoundsException {
		// Every double path is checked here before it is cast to long.
		checkBoundsOfDouble(value);
		if (value > ((double)Long.MAX_VALUE)) {
			String msg = "Sint64Value.checkBounds: Overrun occurred!";
			logger.warn(msg);
			throw new ValueOutOfBoundsException(msg);
		}
		if (value < ((double)Long.MIN_VALUE)) {
			String msg = "Sint64Value.checkBounds: Underrun occurred!";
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

	static Class sint64ValueClass;
}
