/*
 * Masks text by repeating one pattern character per input character. Parsing returns the text
 * unchanged.
 */
package at.dravovio.vis.dacc.value;

public class PasswordValueFormat extends ValueFormat{
	private String name;
	private String pattern = "*";
	
	public PasswordValueFormat(String name)
	{
		this.name = name;
	}

	/**
	 * Works on the object's toString, so a Value is masked by its string form; "abc" with pattern
	 * "*" gives "***".
	 */
	public String format(Object o) {
		String s = o.toString();
		StringBuffer sb = new StringBuffer();
		// One pattern character per character of the password
		for(int i=0; i<s.length(); i++)
		{
			sb.append(pattern);
		}
		return sb.toString();
	}

	public String formatValue(Value value) {
		return format(value);
	}

	public String getFormatPattern() {
		return pattern;
	}

	public String getName() {
		return name;
	}
	
	public void setFormatPattern(String pattern)
	{
		// Only a single character is allowed, which keeps the mask exactly as long as the input.
		if(pattern == null || pattern.length() != 1)
			throw new IllegalArgumentException(
					"The password pattern can be only one character.");
		
		this.pattern = pattern;
	}

	public String formatValue(String unformattedValue) {
		return format(unformattedValue);
	}

	public String parseValue(String formattedValue, boolean strict) {
		return formattedValue;
	}

}
