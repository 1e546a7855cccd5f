package at.dravovio.vis.dacc.value;

import at.dravovio.util.xml.XMLConfigPersistable;
import at.dravovio.util.xml.XMLHelper;

/**
 * Formats and parses value text. Instances are created by name and pattern through
 * ValueFormatFactory and written out by appendXMLConfig.
 */
public abstract class ValueFormat implements XMLConfigPersistable {
	public ValueFormat() {
		// nothing to do
	}
	
	/**
	 * Formats an object to produce a string.
	 * 
	 * @param obj
	 *            Object to format
	 * @return Formated string
	 */
	public abstract String format(Object obj);

	/**
	 * Formats the value of a Value instance (using its internal value scaler) to produce a
	 * string.
	 * 
	 * @param value
	 *            Value to format
	 * @return Formated string
	 */
	public String formatValue(Value value) {
		try {
			// Formats the scaled value, boxed as a Double. A scaling failure yields the text "NaN"
			// instead of an exception.
			return this.format(new Double(value.getDoubleValue()));
		} catch (ValueOutOfBoundsException e) {
			return (String.valueOf(Double.NaN));
		}
	}

	/**
	 * Set the format pattern for this instance.
	 * 
	 * @param pattern
	 *            New pattern
	 */
	public abstract void setFormatPattern(String pattern);

	/**
	 * Returns the format pattern.
	 * 
	 * @return Format pattern
	 */
	public abstract String getFormatPattern();

	/**
	 * Get the name of this value format. The name should be unique, because the name
	 * is used to identify this V-Format in the configuration file and at runtime.
	 * 
	 * @return The name of this V-Format.
	 */
	public abstract String getName();

	/**
	 * Append this ValueFormat's configuration data to the specified
	 * StringBuffer. Each line already contains tab characters for nice output
	 * formatting. </p>
	 * 
	 * <p>Example:
	 * 
	 * <pre>
	 *   &lt;valueformat  class=&quot;CLASS&quot; name=&quot;FORMAT&quot; pattern=&quot;&quot; /&gt;
	 * </pre>
	 * 
	 * </p>
	 * 
	 * @param buf
	 *            the StringBuffer for the generated string
	 * @param numberTabs
	 *            the number of tabs to prefix to each string
	 */
	public final void appendXMLConfig(StringBuffer buf, int numberTabs) {
		String pattern = this.getFormatPattern();
		// A null pattern is written as an empty attribute.
		pattern = pattern == null ? "" : pattern; //$NON-NLS-1$
		XMLHelper.appendTabs(buf, numberTabs);
		// Produces one line, for example with a null pattern: <valueformat  class="..." name="N"
		// pattern="" /> followed by a newline. Name and pattern are inserted with XML special characters escaped.
		buf.append("<valueformat")
		// $NON-NLS-1$
				.append("  class=\"").append(this.getClass().getName())
				.append('"')
				// $NON-NLS-1$
				.append(" name=").append('\"').append(XMLHelper.escapeAttribute(this.getName())).append('"')
				// $NON-NLS-1$
				.append(" pattern=").append('\"').append(XMLHelper.escapeAttribute(pattern)).append('"')
				// $NON-NLS-1$
				.append(" />\n"); //$NON-NLS-1$
	}

	/**
	 * Get a the text representations of this formater (es). Usually this array
	 * only contains one single text. Only a ChoiceValueFormat may improve that
	 * return a real array of texts.
	 * 
	 * @return String array with text(s)
	 */
	public String[] getTexts(String text) {
		// By default the given text is the only entry.
		String[] values = new String[1];
		values[0] = text;
		return values;
	}

	/**
	 * Convert a raw text to a formated text.
	 * 
	 * @param rawText
	 *            the value as a raw text string
	 * @return the value as a formated text
	 */
	public abstract String formatValue(String rawText);

	/**
	 * Convert a formatted text to a raw text string.
	 * 
	 * @param formatedString
	 *            the value as formated text
	 * @return the value as raw text string
	 */
	public String parseValue(String formatedString) {
		// The one-argument form is always strict.
		return this.parseValue(formatedString, true);
	}

	/**
	 * Convert a formatted text to a raw text string.
	 * 
	 * @param formatedString
	 *            the value as formated text
	 * @param strict
	 *            true, if leading and trainling characters must not be removed
	 *            before converting
	 * @return the value as raw text string
	 */
	public abstract String parseValue(String formatedString, boolean strict);

	/**
	 * Convert a formatted text to a raw text string in case an exception occured.
	 * <p />
	 * That method will be called if formating the value produced an exception.
	 * 
	 * @param formatedString
	 *            the value as formated text
	 * @return the value as raw text string
	 */
	protected String parseValueException(String formatedString) {
		// The string is first passed to format and the result is then parsed strictly, so format
		// must accept a String argument.
		return this.parseValue(this.format(formatedString));
	}
}
