package at.dravovio.vis.dacc.value;

import at.dravovio.sys.log.Category;

import java.text.DecimalFormat;
import java.text.ParseException;

public class DecimalValueFormat extends NumberValueFormat
{
	private Category logger = Category.getInstance(decimalValueFormatClass == null ? (decimalValueFormatClass = classForName("at.dravovio.vis.dacc.value.DecimalValueFormat")) : decimalValueFormatClass);

	private DecimalFormat decimalFormat;
	
	private String name;

	public DecimalValueFormat(String name)
	{
		this.name = name;
		// DecimalFormat() uses the default locale's pattern and symbols.
		decimalFormat = new DecimalFormat();
	}

	public String format(Object object)
	{
		// Returns null on any failure; the cause is only logged.
		String s = null;
		Object number = object;
		try
		{
			if(number instanceof String)
			{
				// A comma is mapped to a dot so that "1,5" reads as 1.5 with Double.valueOf, which
				// accepts only a dot.
				number = Double.valueOf(((String)number).replace(',', '.'));
			}
			s = decimalFormat.format(number);
		}
		catch(Exception e)
		{
			String msg = "DecimalValueFormat.format: Could not format object to decimal format! Cause: " + e.getMessage();
			logger.error(msg);
		}
		return s;
	}

	/**
	 * Returns the name of the decimal format.
	 * @return the name of the decimal format.
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * Set the pattern of the <code>DecimalFormat</code> format.
	 * <br />
	 * A {@link IllegalArgumentException} will be thrown, if the pattern is invalid though.
	 * @param pattern the format pattern to be set.
	 */
	public void setFormatPattern(String pattern)
	{
		decimalFormat.applyPattern(pattern);
	}

	/**
	 * Get the special pattern of the <code>DecimalFormat</code> format.
	 * <br />
	 * @return the special pattern.
	 */
	public String getFormatPattern()
	{
		return decimalFormat.toPattern();
	}

	/* (non-Javadoc)
	 * @see at.dravovio.vis.dacc.value.ValueFormat#parseValue(java.lang.String, boolean)
	 */
	public String parseValue(String string, boolean utc)
	{
		String ret = null;
		try
		{
			// The result is a Long or Double in text. Parsing stops at the first character that is
			// not part of a number, so "12abc" gives "12".
			ret = decimalFormat.parse(string).toString();
		}
		catch (ParseException e)
		{
			// With utc set, a parse failure yields null; otherwise the fallback decides the
			// result.
			if(!utc)
			{
				return parseValueException(string);
			}
		}
		return ret;
	}

	/* (non-Javadoc)
	 * @see at.dravovio.vis.dacc.value.ValueFormat#formatValue(java.lang.String)
	 */
	public String formatValue(String value)
	{
		String ret = value;
		try
		{
			// format returns null on failure instead of throwing.
			ret = format(value);
		}
		catch (NumberFormatException e)
		{
		}
		return ret;
	}

	// lazily resolved class reference used for the logger
	static Class decimalValueFormatClass;
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (java.lang.ClassNotFoundException e)
		{
			throw new java.lang.NoClassDefFoundError(e.getMessage());
		}
	}

}
