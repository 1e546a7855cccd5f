package at.dravovio.vis.dacc.value;

import at.dravovio.sys.log.Category;

public abstract class NumberValueFormat extends ValueFormat{

	static Class numberValueFormatClass;
	private Category logger = Category.getInstance((numberValueFormatClass == null) ? (numberValueFormatClass = loadClass("at.dravovio.vis.dacc.value.NumberValueFormat"))
			: numberValueFormatClass);
	
	/*
	 * (non-Javadoc)
	 * @see at.dravovio.vis.dacc.value.ValueFormat#parseValueException(java.lang.String)
	 */
	protected String parseValueException(String formattedValue)
	{
		// The superclass result wins if it is not null. Otherwise Long.decode handles decimal and
		// prefixed forms, and then bare hex with "0x" prepended, so "1f" gives "31". If both fail,
		// the result is null.
		String s = super.parseValueException(formattedValue);
		if(s != null)
			return s; // Everything okay
		
		// Maybe the number is none hexadecimal or it is a negative hexadecimal number (= with '-') 
		try
		{	// Try 1
			s = Long.decode(formattedValue) + "";
		}
		catch(NumberFormatException e)
		{
			try
			{ // try 2
				s = Long.decode("0x" + formattedValue) + "";
			}
			catch(NumberFormatException ne)
			{ // Again not a valid number
				String m = "NumberValueFormat.parseValueException: Could not" +
					" parse value!" + formattedValue;
				logger.error(m);
				return null;
			}
		}
		
		return s;
	}
	
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
