package at.dravovio.vis.dacc.value;

import at.dravovio.sys.log.Category;

/**
 * Formats numbers as hexadecimal with a "0x" prefix in lower case and parses hexadecimal text back
 * into decimal strings.
 */
public class HexadecimalValueFormat extends NumberValueFormat {
	private String name;
	private static String HEXADECIMAL_PREFIX = "0x";
	static Class hexadecimalValueFormatClass;
	private Category logger = Category.getInstance((hexadecimalValueFormatClass == null) ? (hexadecimalValueFormatClass = loadClass("at.dravovio.vis.dacc.value.HexadecimalValueFormat"))
			: hexadecimalValueFormatClass);
	
	/**
	 * Constructor of the <code>HexadecimalValueFormat</code>.
	 * @param name - The name of the value format.
	 */
	public HexadecimalValueFormat(String name)
	{
		this.name = name;
	}

	/**
	 * Function formats the given value. It can be used to format an object without creating
	 * a value object first.
	 * The method returns a formatted string on success, <code>null</code> otherwise.
	 * @param o - The value to format.
	 * @return A formatted string.
	 */
	public String format(Object o)
	{
		// Stays null if formatting throws; the cause is only logged.
		String ret = null;
		try {
			HexadecimalFormat format = new HexadecimalFormat();
			// For example, Integer 255 gives "0xff".
			ret = HEXADECIMAL_PREFIX  + format.format(o);
		} catch (Exception e) {
			String s = "HexadecimalValueFormat.format: Could not format object to hexadecimal format! Cause: " + e.getMessage();
			logger.error(s);
		}
				
		return ret;
	}

	/**
	 * Function formats the given value. The method returns a formatted string on success, <code>null</code> otherwise.
	 * @param value - The value to format.
	 * @return A formatted string.
	 */
	public String formaValue(Value value)
	{
		return formatValue(value);
	}

	/**
	 * Function returns the name of the ValueFormat.
	 * @return The name.
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * Function sets the format patten.
	 * @param p - The format pattern.
	 */
	public void setFormatPattern(String p)
	{
		// this value format will not support a format pattern
	}

	/**
	 * Function returns the set pattern.
	 * @return The format pattern.
	 */
	public String getFormatPattern()
	{
		// this value format does not support a pattern
		return new String();
	}

	public String getValue(String unformedValue) {
		return new String();
	}

	/**
	 * This returns the value Long.parseLong(s, 16)
	 * @param formatedValue - The string to parse.
	 * @return String - The value.
	 */
	public String parseValue(String formatedValue) {
		return parseValue(formatedValue, true);
	}

	/**
	 * This returns the value Long.parseLong(s, 16)
	 * @param formatedValue - The string to parse.
	 * @return String - The value.
	 */
	public String parseValue(String formatedValue, boolean strict) {
		// First tries bare hex digits, so "ff" gives "255". Text such as "0x1f" fails that and
		// goes to Long.decode, which gives "31".
		String s = "";
		try {
			s = (Long.parseLong(formatedValue, 16) + "");
		} catch(NumberFormatException e) {
			// Maybe the number is none hexadecimal or it is a negative hexadecimal number (= with '-')
			try {
				// Try 1
				s = (Long.decode(formatedValue) + "");
			} 
			catch(NumberFormatException ne) {
				// When strict, an unparsable value gives null. Otherwise the number format's
				// fallback parser decides.
				if (!strict) 
					s = parseValueException(formatedValue);
				else
				{
					String msg = "HexadecimalValueFormat.parseValue: Could not parse value!" + formatedValue;
					logger.error(msg);
					return null;
				}
			}
		}
		return s;
	}

	/**
	 * Function formats a unformatted value to a human readable numeric value (long to hex.)
	 * @param unformattedValue - The unformatted value.
	 * @return The formatted value.
	 */
	public String formatValue(String unformattedValue) {
		try {
			// Decimal text to hex: "255" gives "0xff". A negative long is shown in two's
			// complement, so "-1" gives "0xffffffffffffffff".
			long l = new Long(unformattedValue).longValue();
			return "0x" + Long.toHexString(l);
		}
		catch(NumberFormatException e) {
			String msg = "HexadecimalValueFormat.formatValue: Could not format value!" + unformattedValue;
			logger.error(msg);
			return null;
		}
	}

	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * This class helps formatting in hexadecimal format.
	 */
	private class HexadecimalFormat {

		/**
		 * Double, Float and numeric String values are truncated toward zero: 15.9 gives "f".
		 * Integer uses 32-bit hex, so Integer -1 gives "ffffffff", but Long -1 gives sixteen "f".
		 */
		public String format(Object o) {
			if(o instanceof Integer)
				return Integer.toHexString(((Integer) o).intValue());
			if(o instanceof Double)
				return Long.toHexString(((Double) o).longValue());
			if(o instanceof Long)
				return Long.toHexString(((Long) o).longValue());
			if(o instanceof Float)
				return Long.toHexString(((Float) o).longValue());
			if(o instanceof String)
				return Long.toHexString(new Double((String) o ).longValue());
			throw new IllegalArgumentException("Can't format object!");
		}

	}
}
