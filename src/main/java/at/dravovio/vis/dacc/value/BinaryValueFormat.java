/*
 * Formats numbers as base-two text and parses base-two text back to decimal strings, as a
 * NumberValueFormat with no configurable pattern. Object formatting goes through the private
 * BinaryFormat. Failures in either direction are logged and turned into null rather than thrown,
 * except that parseValue hands the text to parseValueException when the caller does not ask for
 * null.
 */
package at.dravovio.vis.dacc.value;

import at.dravovio.sys.log.Category;

public class BinaryValueFormat extends NumberValueFormat {

	
	//****************************************************************
	
	private String name;
	/**
	 * Integers convert as 32-bit two's complement, so -1 gives 32 ones; Long, Double, Float and
	 * numeric strings become a long first, truncating fractions ("5.9" gives "101") and giving 64
	 * ones for -1.
	 */
	private class BinaryFormat {

		public BinaryFormat() {
			super();
		}

		public String format(Object obj) {

			if (obj instanceof Integer)
				return Integer.toBinaryString(((Integer) obj).intValue());
			else if (obj instanceof Double)
				return Long.toBinaryString(((Double) obj).longValue());
			else if (obj instanceof Long)
				return Long.toBinaryString(((Long) obj).longValue());
			else if (obj instanceof Float)
				return Long.toBinaryString(((Float) obj).longValue());
			else if (obj instanceof String)
				return Long.toBinaryString(Double.valueOf((String) obj).longValue());
			else
				throw new IllegalArgumentException("Can't format object!");
		}
	}
	
	private Category logger = Category.getInstance(BinaryValueFormat.class);
	
	//****************************************************************
	
	public BinaryValueFormat(String name) {
		this.name = name;
	}

	//****************************************************************
	
	public String format(Object obj) {
		
		String fmt = null;
		
		try {
			// A fresh BinaryFormat is used per call; any exception, including an unsupported type
			// or an unparsable string, is logged and leaves the result null.
			fmt = new BinaryFormat().format(obj);
		} catch (Exception ex) {
			StringBuffer log_message = new StringBuffer();
			log_message.append("BinaryValueFormat.format: Could not format object to binary format! Cause: ");
			log_message.append(ex.getMessage());
			logger.error(log_message.toString());
		}

		return fmt;
	}
	
	//****************************************************************

	public String formaValue(Value value) {
		// Passes the Value on to the inherited formatValue(Value) overload.
		return formatValue(value);
	}

	//****************************************************************

	public String getName() {
		return name;
	}

	//****************************************************************

	public void setFormatPattern(String patternString) {
		// Binary output has no pattern, so the argument is ignored and getFormatPattern answers an
		// empty string.
		;
	}

	//****************************************************************

	public String getFormatPattern() {
		return "";
	}

	//****************************************************************

	public String getValue(String formattedValue) {
		// Returns an empty string for every input; the argument is not read.
		return "";
	}

	//****************************************************************

	public String parseValue(String v, boolean return_null) {

		try {
			// Reads signed base-2 text: "101" gives "5" and "-101" gives "-5". 64 digits starting
			// with 1 are read as two's complement. Text longer than the long range throws and is
			// handled below.
			Long l = (v != null && v.length() == 64 && v.charAt(0) == '1')
					? new Long(new java.math.BigInteger(v, 2).longValue())
					: new Long(Long.parseLong(v, 2));
			return l + "";
		} catch (NumberFormatException e) {
			
			// With return_null set, the failure is logged and null returned; otherwise the result
			// of parseValueException for the same text is returned.
			if (return_null) {
				
				StringBuffer log_message = new StringBuffer();
				log_message.append("BinaryValueFormat.parseValue: Could not parse value! Cause: ");
				log_message.append(e.getMessage());
				logger.error(log_message.toString());
				return null;
			} else	
				return parseValueException(v);
		}
	}

	//****************************************************************

	public String formatValue(String v) {

		String ret = null;
		try {
			// Input must be decimal integer text: "5" gives "101" and "-1" gives 64 ones, while
			// "5.0" or null fails, is logged and yields null.
			Long l = new Long(v);
			ret = Long.toBinaryString(l.longValue());
		} catch (NumberFormatException e) {
			StringBuffer log_message = new StringBuffer();
			log_message.append("BinaryValueFormat.format: Could not format value! Cause: ");
			log_message.append(e.getMessage());
			logger.error(log_message.toString());
		}
		return ret;
	}

	//****************************************************************

	static Class binaryValueFormatClass;

	static Class classForName(String class_name) {
		try {
			return Class.forName(class_name);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

}
