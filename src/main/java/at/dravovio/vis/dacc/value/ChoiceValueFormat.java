package at.dravovio.vis.dacc.value;

import at.dravovio.sys.log.Category;

import java.text.ParseException;

/**
 * Maps numbers to display texts and back, using an internal ChoiceFormat.
 */
public class ChoiceValueFormat extends ValueFormat {

	//******************************************************************
	
	private String name;
	/**
	 * Each instance owns one ChoiceFormat, and repeated setFormatPattern calls accumulate entries
	 * in it.
	 */
	private ChoiceFormat choiceFormat = new ChoiceFormat();

	//******************************************************************
	
	private Category logger = Category.getInstance(ChoiceValueFormat.class);
	
	//******************************************************************

	/**
	 * Returns the name of this format
	 * @return a <code>String</code> value
	 */
	public String getName() {
		return name;
	}

	//******************************************************************

	/**
	 * Returns the format pattern of the internal ChoiceFormat
	 * 0.0-one, 1.0-two
	 * @return a <code>String</code> value
	 */
	public String getFormatPattern() {
		return choiceFormat.toPattern();
	}

	//******************************************************************

	public ChoiceValueFormat(String name) {
		this.name = name;
	}

	//******************************************************************

	/**
	 * Returns a String retrieved from the internal ChoiceFormat.
	 * Errors are logged and <code>null</code> is returned.
	 * @param obj a <code>Object</code> value
	 * @return a <code>String</code> value
	 */
	public String format(Object obj) {
	    String ret = null;
	    // Errors are logged and null is returned. For example, unmapped non-numeric text such as
	    // "abc" gives null.
	    try {
            ret = choiceFormat.format(obj);
        } catch (Exception e) {
            StringBuffer log_message = new StringBuffer();
            log_message.append("ChoiceValueFormat.format: Could not format object to choice format! Cause: ");
            log_message.append(e.getMessage());
            logger.error(log_message.toString());
        }
	    return ret;
	}

	//******************************************************************

	/**
	 * Uses the format method which is called with a Object.
	 */
	public String formatValue(String value) {
		// The string is parsed as a double, so "1" picks up the text defined for 1.0.
		return format(value);
	}

	//******************************************************************

	public String parseValue(String v, boolean return_null) {
		try {
			// Returns the key as double text: with "1-on" applied, "on" gives "1.0".
			return choiceFormat.parse(v);
		} catch (ParseException e) {
			// Unlike BinaryValueFormat, a null result here is returned without logging.
			if(!return_null){
				return parseValueException(v);
			}
			return null;
		}
	}

	//******************************************************************

	public void setFormatPattern(String patternString) {
		// Adds entries without clearing earlier ones, so keys no longer in the new pattern keep
		// their old texts.
		choiceFormat.applyPattern(patternString);
	}

	//******************************************************************

	public String[] getTexts(String pattern){
		// Independent of the applied pattern; only the argument is parsed.
		return choiceFormat.getTexts(pattern);		
	}

	//******************************************************************
	
	static Class choiceValueFormatClass;
	
	static Class classForName(String class_name) {
		try {
			return Class.forName(class_name);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
