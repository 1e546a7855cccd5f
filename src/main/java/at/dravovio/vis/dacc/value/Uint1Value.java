/*
 * Holds one boolean raw value, plus an optional Double that setRawValue(String) fills when the
 * text is neither true/false nor 1/0. toString and getRawDoubleValue use that Double when it is
 * present. getRawValue, equalsToRaw and the boolean getters read only the boolean. Both increment
 * methods throw UnsupportedOperationException, and the bit number passed to getRawBooleanValue is
 * ignored.
 */
package at.dravovio.vis.dacc.value;

public class Uint1Value extends Value {
    private static final String FALSE = "false";

    private static final String TRUE = "true";

    protected boolean rawValue;

    /**
     * This is non-null only after setRawValue(String) receives numeric text other than 0 or 1.
     * Only that method clears it, at the start of each call.
     */
    protected Double byteRawValue = null;

    /**
     * Leaves customizer at the default set by Value's field initializer. The other constructors
     * overwrite it with their argument; if that argument is null, Value.getDoubleValue returns the
     * raw double unscaled.
     */
    Uint1Value(boolean rawValue) {
        this.rawValue = rawValue;
    }

    Uint1Value(ValueCustomizer customizer, ValueFormat valueFormat) {
        super();
        this.customizer = customizer;
        this.rawValue = false;
        setValueFormat(valueFormat);
    }

    Uint1Value(boolean rawValue, ValueCustomizer customizer,
            ValueFormat valueFormat) {
        super();
        this.customizer = customizer;
        this.rawValue = rawValue;
        setValueFormat(valueFormat);
    }

    Uint1Value(String rawValue, ValueCustomizer customizer,
            ValueFormat valueFormat) {
        super();
        this.customizer = customizer;
        // The words match case-insensitively, but the digits must match exactly. Any other text,
        // including null, leaves the field false; unlike setRawValue(String), this constructor
        // never throws.
        if (TRUE.equalsIgnoreCase(rawValue) || "1".equals(rawValue)) { //$NON-NLS-1$
            this.rawValue = true;
        } else if (FALSE.equalsIgnoreCase(rawValue) || "0".equals(rawValue)) { //$NON-NLS-1$
            this.rawValue = false;
        }
        setValueFormat(valueFormat);
    }

    /**
     * Sets the raw value
     * @param value
     *            Value to set
     */
    public void setValue(boolean value) {
        this.setRawValue(value);
    }

    public boolean getValue() {
        return this.getRawValue();
    }

    public void setValue(String value) {
        this.setRawValue(value);
    }

    public String toString() {
        Object obj;
        if (byteRawValue != null) {
            obj = this.byteRawValue;
        } else {
            obj = new Boolean(this.rawValue);
        }
        return this.formatObject(obj);
    }

    public boolean getRawValue() {
        return this.rawValue;
    }

    /**
     * Sets the internal value without any boundary/range check.
     * 
     * @param value
     *            Value to set
     */
    public void setRawValue(boolean value) {
        this.rawValue = value;
    }

    /**
     * Sets the internal value without any boundary/range check.
     * 
     * @param v
     *            String representation of value to set
     */
    public void setRawValue(String v) {
        byteRawValue = null;
        if (TRUE.equalsIgnoreCase(v) || "1".equals(v)) { //$NON-NLS-1$
            this.rawValue = true;
        } else if (FALSE.equalsIgnoreCase(v) || "0".equals(v)) { //$NON-NLS-1$
            this.rawValue = false;
        } else {
            // Example: "5" stores 5.0 here and keeps the previous boolean, so toString formats 5.0
            // and getRawDoubleValue returns 5.0, while getRawBooleanValue still reports the old
            // state. Non-numeric text throws NumberFormatException, and null throws
            // NullPointerException from the Double parse.
            byteRawValue = new Double(v);
        }
    }

    /**
     * @see at.dravovio.vis.dacc.value.Value#incrementRawValue(double)
     */
    public void incrementRawValue(double value) throws ValueOutOfBoundsException {
        throw new UnsupportedOperationException();
    }

    /**
     * Overrides Value.increment, so the customizer's raw-increment conversion is never reached.
     */
    public void increment(double value) throws ValueOutOfBoundsException {
        throw new UnsupportedOperationException();
    }

    /**
     * Compares this object with the given object.
     * 
     * @param value
     *            Given value
     * @return TRUE if the two raw values are equal, FALSE otherwise
     * @see at.dravovio.vis.dacc.value.Value#equalsToRaw(Value)
     */
    public boolean equalsToRaw(Value value) {
        if (value instanceof Uint1Value == false) {
            return false;
        }
        Uint1Value v = (Uint1Value) value;
        if (this.rawValue == v.getRawValue()) {
            return true;
        }
        return false;
    }

    /**
     * @see at.dravovio.vis.dacc.value.Value#getRawDoubleValue()
     */
    public double getRawDoubleValue() {
        if (byteRawValue != null) {
            return byteRawValue.doubleValue();
        }
        // Value.numCompareToRaw orders values by this double, so a stored byteRawValue takes part
        // in comparisons.
        return (this.rawValue == true ? 1.0 : 0.0);
    }

    public boolean getRawBooleanValue() {
        return this.rawValue;
    }

    public boolean getRawBooleanValue(int bitNum) {
        return this.rawValue;
    }

    public String getRawValueAsString() {
        return new Boolean(this.rawValue).toString();
    }

    public String getUnformattedValueAsString() {
        return new Boolean(this.getValue()).toString();
    }
}
