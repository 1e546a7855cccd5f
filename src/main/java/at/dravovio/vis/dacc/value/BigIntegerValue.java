/*
 * Holds an arbitrary-precision integer as a Value, keeping the number in rawValue and exposing it
 * through typed getters and setters, a boolean view, a double view and comparisons. Formatted text
 * comes from the inherited formatObject, while getRawValueAsString and getUnformattedValueAsString
 * give plain decimal digits. Comparison is exact against another BigIntegerValue and falls back to
 * double arithmetic for any other Value, so precision beyond what a double holds is lost in that
 * mixed case.
 */
package at.dravovio.vis.dacc.value;

import at.dravovio.sys.log.Category;
import at.dravovio.vis.dacc.NotComparableException;

import java.math.BigInteger;

public class BigIntegerValue extends Value {
    
    //****************************************************************
    
    private BigInteger rawValue;
    
    /**
     * Shared by all instances; in this class it only logs the null comparison case before the
     * exception is thrown.
     */
    private static Category logger = Category.getInstance(BigIntegerValue.class);

    //****************************************************************
    
    BigIntegerValue() {
        // Starts at zero so that a freshly built value reads as zero rather than null.
        rawValue = BigInteger.ZERO;
    }
    
    BigIntegerValue(ValueCustomizer customizer, ValueFormat format) {
        this.customizer = customizer;
        this.rawValue = BigInteger.ZERO;
        this.setValueFormat(format);
    }
    
    BigIntegerValue(ValueCustomizer customizer, BigInteger value, ValueFormat format) throws ValueOutOfBoundsException {
        this.customizer = customizer;
        // setValue stores the number directly; no bounds are checked in this class.
        this.setValue(value);
        this.setValueFormat(format);
    }
    
    //****************************************************************  

    public BigIntegerValue(ValueCustomizer customizer, String value, ValueFormat format) throws NumberFormatException, ValueOutOfBoundsException {
        this.customizer = customizer;
        // The text is parsed as base-ten digits with an optional sign, so "-42" gives -42, while
        // "4.2" or "0x2A" throw NumberFormatException before the format is set.
        this.setValue(value);
        this.setValueFormat(format);
    }    

    //****************************************************************
    
    /**
     * Returns the raw value
     * @return a <code>BigInteger</code> value
     */
    public BigInteger getValue() {
        return this.getRawValue();
    }
    
    //****************************************************************

    public void setValue(BigInteger value){
        this.setRawValue(value);
    }

    //****************************************************************

    /**
     * 
     * @param v a <code>String</code> value
     * @exception NumberFormatException if an error occurs
     */
    public void setValue(String v) throws NumberFormatException {
        this.setValue(new BigInteger(v));
    }
    
    //****************************************************************

    public String toString() {
        return this.formatObject(this.getValue());
    }
    
    //****************************************************************
        
    public BigInteger getRawValue() {
        return this.rawValue;
    }

    //****************************************************************
        
    public void setRawValue(BigInteger rawValue) {
        this.rawValue = rawValue;
    }

    //****************************************************************
    
    /**
     *
     * @param v a <code>String</code> value
     * @exception NumberFormatException if an error occurs
     */
    public void setRawValue(String v) throws NumberFormatException {
        // Unlike setValue(String), this writes the field directly, so an override of
        // setRawValue(BigInteger) in a subclass is bypassed.
        this.rawValue = new BigInteger(v);
    }

    //****************************************************************
        
    /**
     * This method converts a double to BigInteger then adds it to the raw value.
     * @param incr
     * @throws at.dravovio.vis.dacc.value.ValueOutOfBoundsException
     */
    public void incrementRawValue(double incr) throws ValueOutOfBoundsException {
        // The cast truncates toward zero before adding: an increment of 2.7 adds 2, -2.7 adds -2,
        // and anything strictly between -1 and 1 leaves the value unchanged.
        this.rawValue = this.rawValue.add(BigInteger.valueOf((long)incr));
    }
    
    //****************************************************************

    public boolean equalsToRaw(Value v) {
        // Only another BigIntegerValue can match; a different Value class holding the same number
        // gives false here, while numCompareToRaw would report 0.
        return v instanceof BigIntegerValue && this.rawValue.equals(((BigIntegerValue)v).getRawValue());
    }

    //****************************************************************

    public double getRawDoubleValue() {
        // Above 2^53 the conversion rounds, and beyond the double range it gives infinity.
        return this.rawValue.doubleValue();
    }
    
    //****************************************************************

    public boolean getRawBooleanValue() {
        // False only when Value.equals judges the double form equal to zero; any other number,
        // positive or negative, reads as true.
        if (Value.equals(this.getRawDoubleValue(),0.0)) {
            return false;
        }
        else
            return true;
    }
    
    //****************************************************************

    public boolean getRawBooleanValue(int index) {
        // Per-bit access is not offered for this type, so every call throws.
        throw new UnsupportedOperationException();
    }
    
    //****************************************************************

    public String getRawValueAsString() {
        return this.getRawValue().toString();
    }
    
    //****************************************************************

    public int numCompareToRaw(Value v) throws NotComparableException {
        // A null argument is logged as a warning and reported as NotComparableException instead of
        // failing with a NullPointerException.
        if (v == null) {
            String message = "BigIntegerValue.numCompareToRaw: Can't compare to null!";
            logger.warn(message);
            throw new NotComparableException(message);
        }

        // Same-class comparison stays exact and returns the sign that BigInteger.compareTo gives.
        if (v instanceof BigIntegerValue) {
            return this.rawValue.compareTo(((BigIntegerValue)v).getRawValue());
        }
        
        // Any other Value is compared through doubles, with Value.equals deciding equality; for
        // example an own value of 10 against 3.5 gives 1, and against 12 gives -1.
        double compValue = v.getRawDoubleValue();
        double ownValue  = this.rawValue.doubleValue();

        if (Value.equals(compValue, ownValue)) {
            return 0;
        }

        if (compValue < ownValue) {
            return 1;
        } else {
            return -1;
        }
    }

    public String getUnformattedValueAsString() {
        return this.getValue().toString();
    }

    //****************************************************************

	static Class bigIntegerValueClass;

	/**
	 * Looks up a class by name and rethrows a missing class as NoClassDefFoundError, an unchecked
	 * error, so callers need no catch.
	 */
	static Class classForName(String class_name) {
		try {
			return Class.forName(class_name);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

}
