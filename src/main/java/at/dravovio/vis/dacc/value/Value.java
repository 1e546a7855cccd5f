package at.dravovio.vis.dacc.value;

import at.dravovio.sys.log.Category;
import at.dravovio.vis.dacc.NotComparableException;

/**
 * Superclass for the various value classes.
 * <p>
 * Provides the accessor methods to get the raw or scaled value from the double
 * value. There are accessor methods for boolean/double values. There are
 * also accessors for getting raw values.
 */
public abstract class Value {
    /**
     * The class object is resolved by name through loadClass and cached in valueClass; a failure
     * surfaces as NoClassDefFoundError while Value initialises.
     */
    private static Category logger = Category.getInstance(Value.valueClass != null ? Value.valueClass
            : (Value.valueClass = loadClass("at.dravovio.vis.dacc.value.Value")));

    private ValueFormat valueFormat;

    protected IDatatype datatype = null;

    /**
     * Defaults to the shared DefaultValueScaler. Subclasses may replace it, even with null:
     * getDoubleValue and increment then skip scaling, while getDescription would throw
     * NullPointerException.
     */
    protected ValueCustomizer customizer = DefaultValueScaler.getInstance();

    static Class valueClass;

    /**
     * Set the value. Scale if necessary.
     * 
     * @param value
     *            the value as a string
     * @throws NumberFormatException
     *             value has broken format
     * @throws ValueOutOfBoundsException
     *             value is out of bounds
     */
    public abstract void setValue(String value) throws NumberFormatException,
            ValueOutOfBoundsException;

    /**
     * Set the raw value without scaling.
     * 
     * @param value
     *            the value as a string
     * @throws NumberFormatException
     *             value has broken format
     */
    public abstract void setRawValue(String value) throws NumberFormatException;

    /**
     * Check whether raw value of this object and the given value are equal
     * 
     * @param v2
     *            the value to compare
     * @return true, if values are equal, false otherwise
     */
    public abstract boolean equalsToRaw(Value v2);

    /**
     * Get a double representation of the value.
     * 
     * @return double representation of the raw value
     * @throws ValueOutOfBoundsException
     *             Value out of final bounds
     */
    public double getDoubleValue() throws ValueOutOfBoundsException {
        if (this.customizer == null) {
            return getRawDoubleValue();
        }
        return this.customizer.calcScaledValue(this.getRawDoubleValue());
    }

    /**
     * Get a double representation of the raw value.
     * 
     * @return double representation of the raw value
     */
    public abstract double getRawDoubleValue();

    /**
     * Get a boolean representation of the raw value.
     * 
     * @return boolean representation of the raw value
     */
    public abstract boolean getRawBooleanValue();

    /**
     * Get a boolean representation of a bit in the raw value.
     * 
     * @param bitNum
     *            number of the bit
     * @return boolean representation of the raw value
     */
    public abstract boolean getRawBooleanValue(int bitNum);

    /**
     * Returns the raw value (unscaled). Method can be used for example for
     * database or display purposes.
     * 
     * @return Raw value as a string
     */
    public abstract String getRawValueAsString();

    /**
     * Returns the unscaled but formatted value.
     * 
     * @return Value as string
     */
    public abstract String getUnformattedValueAsString();

    /**
     * Returns the description.
     * 
     * @return Description
     */
    public String getDescription() {
        return this.customizer.getDescription();
    }

    /**
     * Increment the raw value.
     * <p>No scaling, validation or range checking is done!
     * 
     * @param value
     *            Increment value
     */
    public abstract void incrementRawValue(double value)
            throws ValueOutOfBoundsException;

    /**
     * Increment the value. Scale if possible/necessary.
     * 
     * @param value
     *            Increment value
     */
    public void increment(double value) throws ValueOutOfBoundsException {
        double incr = value;
        if (this.customizer != null) {
            // The increment is converted against the current scaled value.
            incr = this.customizer.calcRawIncrementValue(value, this.getDoubleValue());
        }
        this.incrementRawValue(incr);
    }

    /**
     * Toggle the value
     */
    public void toggle() {
        // Goes through setRawValue(String) with "0" or "1" so each subclass interprets the toggle
        // in its own way.
        if (this.getRawBooleanValue()) {
            this.setRawValue("0"); //$NON-NLS-1$
        } else {
            this.setRawValue("1"); //$NON-NLS-1$
        }
    }

    /**
     * Compares this object with the specified object for order.
     * <p>Same as Comparable#compareTo(Object).
     * @param newParam -
     *            the object to be compared
     * @return -1 if this Object is lower than newParam, 0 if they are equal, 1
     *         if this is higher than newParam
     * @throws NotComparableException
     */
    public int numCompareToRaw(Value newParam) throws NotComparableException {
        if (newParam == null) {
            final String message = "Value.numCompareToRaw: Can't compare to null!"; //$NON-NLS-1$
            logger.warn(message);
            throw new NotComparableException(message);
        }

        // BigIntegerValue compares itself, avoiding the precision lost by converting to double.
        // Swapping the operands reverses the sign, so its 1 becomes -1 here.
        if (newParam instanceof BigIntegerValue) {
            return -1 * newParam.numCompareToRaw(this);
        }

        // Values beyond 2^53 lose precision here; for example 9007199254740993 and
        // 9007199254740992 both become the same double and compare equal.
        double d1 = this.getRawDoubleValue();
        double d2 = newParam.getRawDoubleValue();

        // NaN must be rejected: every comparison with NaN is false, so it would fall through to
        // return 1.
        if (Double.isNaN(d1)) {
            String message = "Value.numCompareToRaw: Value is Nan!"; //$NON-NLS-1$
            logger.warn(message);
            throw new NotComparableException(message);
        }
        if (Double.isNaN(d2)) {
            String message = "Value.numCompareToRaw: Argument value is Nan!"; //$NON-NLS-1$
            logger.warn(message);
            throw new NotComparableException(message);
        }

        // Two equal infinities give a NaN difference, so they are not treated as equal and fall
        // through to return 1.
        if (equals(d1, d2)) {
            return 0;
        }
        if (d1 < d2) {
            return -1;
        }
        return 1;
    }

    /**
     * Associate a Datatype instance with this value object.
     * 
     * @param dt
     *            the parent datatype
     */
    public void setDatatype(IDatatype dt) {
        this.datatype = dt;
    }

    /**
     * @return the parent datatype
     */
    public IDatatype getDatatype() {
        return this.datatype;
    }

    public void setValueFormat(ValueFormat vf) {
        this.valueFormat = vf;
    }

    public ValueFormat getValueFormat() {
        return this.valueFormat;
    }

    /**
     * Tells whether or not the two specified double-precision values are equal.
     * A pair of values is considered equal if the difference of the two
     * values is at most the smallest-magnitude, nonzero value representable
     * as a double-precision value.
     * 
     * @param a
     *            a value
     * @param b
     *            another value
     * @return true if a is numerically equal to b, false otherwise
     */
    public static boolean equals(double a, double b) {
        // The literal rounds to twice Double.MIN_VALUE, so only a difference of zero or one
        // smallest subnormal step counts as equal; for normal values this is exact equality.
        // Infinite or NaN inputs are never equal.
        if (Math.abs(a - b) < 1e-323) {
            return true;
        }
        return false;
    }

    /**
     * Tells whether or not the two specified single-precision values are equal.
     * A pair of values is considered equal if the difference of the two
     * values is at most the smallest-magnitude, nonzero value representable
     * as a single-precision value.
     * 
     * @param a
     *            a value
     * @param b
     *            another value
     * @return true if a is numerically equal to b, false otherwise
     */
    public static boolean equals(float a, float b) {
        // Likewise 3e-45F rounds to twice Float.MIN_VALUE, so only a zero or one-step subnormal
        // difference counts as equal.
        if (Math.abs(a - b) < 3e-45F) {
            return true;
        }
        return false;
    }

    /**
     * Format an object (invokes toString by default)
     * 
     * @param obj
     *            the object to format
     * @return the formatted object
     */
    protected final String formatObject(Object obj) {
        // Without a format, plain toString is used. A failing format is logged and also falls back
        // to toString, so format errors never reach the caller.
        if (this.getValueFormat() == null) {
            return obj.toString();
        }
        try {
            return this.getValueFormat().format(obj);
        } catch (Exception e) {
            String msg = "Value.formatObject: Could not format object!" + obj; //$NON-NLS-1$
            logger.error(msg);
            return obj.toString();
        }
    }

    /**
     * Checks whether a double value is within its bounds. NaN and infinities
     * are not allowed.
     * 
     * @param value
     *            Double value to check
     * @throws ValueOutOfBoundsException
     *             Value is out of bounds
     */
    static void checkBoundsOfDouble(double value)
            throws ValueOutOfBoundsException {
        String errorStr = "Value.checkBoundsOfDouble: "; //$NON-NLS-1$
        // Only infinity and NaN are rejected here; finite values pass regardless of datatype
        // bounds.
        if (Double.isInfinite(value)) {
            String msg = errorStr + "Value is infinite!"; //$NON-NLS-1$
            logger.warn(msg);
            throw new ValueOutOfBoundsException(msg);
        } else if (Double.isNaN(value)) {
            String msg = errorStr + "Value is NaN! value=" + value; //$NON-NLS-1$
            // The raw bit pattern is logged because every NaN prints as the same text whatever its
            // payload.
            long bits = Double.doubleToLongBits(value);
            msg += " LongBits=" + bits; //$NON-NLS-1$
            logger.warn(msg);
            throw new ValueOutOfBoundsException(msg);
        }
    }

    /**
     * Load the given class
     * 
     * @param className
     *            name of the class as a string
     * @return the loaded class
     */
    static Class loadClass(String className) {
        // A missing class is rethrown as an Error, so static initialisers need not handle the
        // checked exception.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
