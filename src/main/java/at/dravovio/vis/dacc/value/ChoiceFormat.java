/*
 * Maps numbers to display texts from a comma-separated pattern of number-dash-text entries and
 * converts in both directions. applyPattern fills the map, format looks a value up by its double
 * key, parse finds the number for a text, and toPattern rebuilds a pattern from the map. getTexts
 * reads the texts straight from a pattern it is given, without touching the map.
 */
package at.dravovio.vis.dacc.value;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class ChoiceFormat {

	private static final String PATTERN_DELIMITER = ",";
	/**
	 * Keys compare by exact Double equality, so 1.0 and 1.00001 are different entries; HashMap
	 * order decides the order of entries in toPattern and which key parse finds first.
	 */
	private Map<Double, String> map = new HashMap<Double, String>();

	//***********************************************************************
	
	/** Applies the pattern to this format.
	 * @param pattern a <code>String</code> value
	 */
	public void applyPattern(String pattern) {
		// Entries are added to whatever the map already holds; a repeated number keeps the later
		// text.
		parsePattern(pattern);
	}

	//***********************************************************************

    public String toPattern() {
        return createPatternString();
    }

    //***********************************************************************
    
	/** Formats the given object with the help of the pattern this instance holds.
	 * @param obj a <code>Object</code> value
	 * @return a <code>String</code> value
	 */
	public String format(Object obj) throws ValueException {
		// Boolean-Case
		Double number = null;
		if(null==obj){
			throw new IllegalArgumentException("Can't format object!");
		}else if (obj instanceof Boolean) {
			// A Boolean maps to key 1.0 or 0.0, so with the pattern "0-off,1-on" true formats as
			// "on".
			double dbl = ((Boolean) obj).booleanValue() ? 1d : 0d;
			number = new Double(dbl);
		} else {
			// try to parse as double
			number = Double.valueOf(obj.toString());
		}

		// Other objects are read through their text, so Integer 1 becomes 1.0 and matches key 1.0,
		// and non-numeric text throws NumberFormatException; an unmapped number returns the
		// object's own text, so 2 gives "2", not "2.0".
		if (map.containsKey(number))
			return map.get(number);
		else
			return obj.toString();
	}

	//******************************************************************

	private void parsePattern(String pattern) {
		StringTokenizer st = new StringTokenizer(pattern, PATTERN_DELIMITER);
		while (st.hasMoreTokens()) {
			String token = st.nextToken();
			int dash = token.indexOf('-', 1); // so that the number may be negative
			// For "-1.5-low" the search from index 1 skips the sign, giving key -1.5 and text
			// "low"; a token without a later dash gives index -1 and substring throws
			// StringIndexOutOfBoundsException. Texts cannot contain commas, because the tokenizer
			// splits on them.
			String objString = token.substring(0, dash);
			Double d = Double.valueOf(objString);
			String toString = token.substring(dash + 1, token.length());
			map.put(d, toString);
		}
	}

	//******************************************************************

    /**
     * Creates a pattern string from the internal map. 
     * Uses the format object-string, textString.
     * @return the pattern
     */
    private String createPatternString(){
        StringBuffer buffer = new StringBuffer();
        for (Iterator<Double> iter = map.keySet().iterator(); iter.hasNext();) {
            Object element = iter.next();
            String strVal = map.get(element);
            
            // Keys print in Double form, so the pattern "1-on" comes back as "1.0-on".
            buffer.append(element);            
            buffer.append('-');
            buffer.append(strVal);
            if(iter.hasNext())
                buffer.append(PATTERN_DELIMITER);
        }
        return buffer.toString();
    }
    
	//******************************************************************

	public String parse(String text) throws ParseException {

		// If several numbers share the text, the first one met in HashMap order wins; the result
		// is in double form, for example "1.0".
		if (map.containsValue(text)) {
			for (Iterator<Double> iter = map.keySet().iterator(); iter.hasNext();) {
				Object element = iter.next();
				String strVal = map.get(element);
				if (strVal.equals(text))
					return String.valueOf(((Double) element).doubleValue());
			}
		}      
		
		try {
			// Unmapped text must be a number and comes back in double form, "2" giving "2.0"; null
			// or non-numeric text is reported as ParseException at offset 0.
			return Double.valueOf(text).toString();
		} catch (NumberFormatException e) {
			throw new ParseException(text, 0);
		} catch (NullPointerException ex) {
			throw new ParseException(text, 0);
		}
	}
	
	//******************************************************************

	public String[] getTexts(String pattern){
		List<String> texts = new ArrayList<String>();
		StringTokenizer st = new StringTokenizer(pattern, PATTERN_DELIMITER);
		while (st.hasMoreTokens()) {
			String token = st.nextToken();
			int dash = token.indexOf('-', 1); // so that the number may be negative
			// Unlike parsePattern, a token with no dash gives index -1 here and therefore the
			// whole token as its text.
			String toString = token.substring(dash + 1, token.length());
			texts.add(toString);
		}
		
		String[] textsArray = new String[texts.size()];
		texts.toArray(textsArray);
		return textsArray;
	}
}
