/*
 * Formats millisecond timestamps as date text and parses date text back into milliseconds, both
 * through one SimpleDateFormat whose pattern and time zone can be changed after construction.
 * format and formatValue turn a number into text, while parseValue runs text through convertValue
 * into a millisecond string; failures are logged and give null.
 */
package at.dravovio.vis.dacc.value;

import at.dravovio.sys.log.Category;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateValueFormat extends ValueFormat
{
	private Category logger = Category.getInstance(dateValueFormatClass == null ? (dateValueFormatClass = classForName("at.dravovio.vis.dacc.value.DateValueFormat")) : dateValueFormatClass);

	private SimpleDateFormat dateFormat;
	
	private String name;

	/**
	 * String-Konstante für die Default-Zeitzone "GMT+0". 
	 */
	private static final String DEFAULT_TIMEZONE = "GMT+0";

	public DateValueFormat(String name)
	{
		this.name = name;
		// Starts with SimpleDateFormat's default, locale-dependent pattern and the GMT+0 zone
		// until setFormatPattern or setTimeZone changes them.
		dateFormat = new SimpleDateFormat();
		dateFormat.setTimeZone(TimeZone.getTimeZone(DEFAULT_TIMEZONE));
	}

	public void setTimeZone(TimeZone timezone)
	{
		dateFormat.setTimeZone(timezone);
	}

	/**
	 * A String is read as a double and truncated to whole milliseconds, for example "1500.9"
	 * becomes 1500; other objects go to SimpleDateFormat as they are. Any failure is logged and
	 * returns null.
	 */
	public String format(Object object)
	{
		String s = null;
		Object date = object;
		try
		{
			if(date instanceof String)
			{
				date = new Date(Double.valueOf((String)date).longValue());
			}
			s = dateFormat.format(date);
		}
		catch(Exception e)
		{
			String msg = "DateValueFormat.format: Could not format object to date format! Cause: " + e.getMessage();
			logger.error(msg);
		}
		return s;
	}

	public String getFormatPattern()
	{
		return dateFormat.toPattern();
	}

	public String getName()
	{
		return name;
	}

	public void setFormatPattern(String pattern)
	{
		// applyPattern throws IllegalArgumentException for an invalid pattern, and that exception
		// reaches the caller.
		dateFormat.applyPattern(pattern);
	}

	/* (non-Javadoc)
	 * @see at.dravovio.vis.dacc.value.ValueFormat#parseValue(java.lang.String, boolean)
	 */
	public String parseValue(String string, boolean utc)
	{
		// On success the parsed Date's epoch milliseconds come back as a decimal string; a
		// NumberFormatException is dropped silently, while argument and parse errors are logged,
		// and all of these leave null.
		String ret = null;
		try
		{
			ret = convertValue(string, DataType.UINT32) + "";
		}
		catch (NumberFormatException e)
		{
			// do nothing
		}
		catch(java.lang.IllegalArgumentException e)
		{
			String msg = "DateValueFormat.parseValue: Could not parse value (illegal argument)! Cause: " + e.getMessage();
			logger.error(msg);
		}
		catch (ParseException e)
		{
			String msg = "DateValueFormat.parseValue: Could not parse value (parse exception)! Cause: " + e.getMessage();
			logger.error(msg);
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
			// format catches its own exceptions and returns null, so a value that cannot be
			// formatted gives null here.
			ret = format(value);
		}
		catch (NumberFormatException e)
		{
		}
		return ret;
	}

	private String convertValue(String value, DataType type)throws IllegalArgumentException, ParseException
	{
		String ret = null;
		if (type.equals(DataType.UINT32))
		{
			ret = java.lang.Long.toString(dateFormat.parse(value).getTime());
		}
		else
			throw new IllegalArgumentException("Value conversion of value " + value + " to datatype " + type + " not supported!");
		return ret;
	}


	// lazily resolved class reference used for the logger
	static Class dateValueFormatClass;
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
