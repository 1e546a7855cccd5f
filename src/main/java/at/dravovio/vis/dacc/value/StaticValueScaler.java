package at.dravovio.vis.dacc.value;

import at.dravovio.sys.log.Category;
import at.dravovio.util.HashCodeCalculator;
import at.dravovio.util.xml.XMLHelper;
import at.dravovio.vis.dacc.InvalidParamException;
import at.dravovio.vis.dacc.InvalidParamValueException;
import at.dravovio.vis.dacc.Project;

import java.util.Enumeration;
import java.util.Vector;

/**
 * This class is responsible for linear scaling of values.
 */
public class StaticValueScaler extends LinearValueCustomizer {
	/**
	 * These are the parameter keys accepted by getParameter and setParameter. factor and offset
	 * are fields inherited from LinearValueCustomizer.
	 */
	public static final String OFFSET = "offset";
	public static final String FACTOR = "factor";
	
	/**
	 * Constructor
	 */
	public StaticValueScaler() {
		super();
	}

	
	/**
	 * Returns the value of the parameter with the name given by
	 * <tt>key</tt>.
	 * @param key The name of the parameter.
	 * @return The value of the parameter or <tt>null</tt> if the parameter
	 * 		is not a valid parameter of this customizer.
	 * @throws InvalidParamException If the specified parameter is not
	 * 		supported by this customizer.
	 */
	public String getParameter(String key) throws InvalidParamException {
		// A null or unknown key yields null here.
		if (FACTOR.equals(key)) {
			return Double.toString(this.getFactor());
		} else if (OFFSET.equals(key)) {
			return Double.toString(this.getOffset());
		}
		return null;
	}
	
	/**
	 * Returns an <tt>Enumeration</tt> object holding the names of the
	 * parameters that can be used with this customizer.
	 * @return The supported parameters.
	 */
	public Enumeration getSupportedParameters() {
		Vector v = new Vector();
		
		v.addElement(FACTOR);
		v.addElement(OFFSET);

		return v.elements();
	}
	
	/**
	 * Sets the value of the parameter with the name given by
	 * <tt>key</tt>.
	 * @param key The name of the parameter
	 * @param value The new value of the parameter
	 * @throws InvalidParamException If the specified parameter is not
	 * 		supported by this customizer.
	 * @throws InvalidParamValueException If the specified new value is not allowed for the
	 * 		specified parameter.
	 */
	public void setParameter(String key,String value)
		throws InvalidParamException,InvalidParamValueException {
		// A null key matches nothing and ends in InvalidParamException. A parse failure or zero
		// factor from a setter is rethrown as InvalidParamValueException, keeping only the
		// message.
		boolean success = false;
		
		try {
			if (FACTOR.equals(key)) {
				this.setFactor(value);
				success = true;
			}
			if (OFFSET.equals(key)) {
				this.setOffset(value);
				success = true;
			}
		} catch (Exception ex) {
			throw new InvalidParamValueException(ex.getMessage());
		}
		
		if (!success) {
			throw new InvalidParamException("StaticValueScaler.setParameter: Parameter " +
					key + " not supported.");
		}
	}

	
	/**
	 * Constructor
	 * @param proj The project to be used.
	 * @param values The values to initialize this <tt>StaticValueScaler<tt> object with.
	 * 		Two values must be specified:
	 * 		<ol>
	 * 			<li>the factor, which must be != 0</li>
	 * 			<li>the offset</li>
	 * 		</ol>
	 * @throws InstantiationException If one of the specified values is unknown or invalid.
	 */
	public StaticValueScaler(Project proj, String values[]) throws InstantiationException {
		// Checks run in a fixed order: parameter count, project, factor, zero factor, then offset.
		// proj is only tested for null.
		super();
		String msg;
		if (values.length != 2) {
			msg = "StaticValueScaler.StaticValueScaler: Wrong count of parameters!";
			logger.warn(msg);
			throw new InstantiationException(msg);
		}
		if (proj == null) {
			msg = "StaticValueScaler.StaticValueScaler: Project 'null' is not valid!";
			logger.warn(msg);
			throw new InstantiationException(msg);
		}

		try {
			// Double.valueOf does not accept a comma, so "2,5" is rejected here, unlike
			// Value.setValue.
			this.factor = Double.valueOf(values[0]).doubleValue();
			Value.checkBoundsOfDouble(this.factor);
		} catch (Exception ex) {
			msg = "StaticValueScaler.StaticValueScaler: Invalid factor: " + values[0] + "!";
			logger.warn(msg);
			throw new InstantiationException(msg);
		}
		// A zero factor is refused here, as in setFactor.
		if (Value.equals(this.factor, 0.0)) {
			msg = "StaticValueScaler.StaticValueScaler: Invalid factor: " + values[0] + "!";
			logger.warn(msg);
			throw new InstantiationException(msg);
		}

		try {
			this.offset = Double.valueOf(values[1]).doubleValue();
			Value.checkBoundsOfDouble(this.offset);
		} catch (Exception ex) {
			msg = "StaticValueScaler.StaticValueScaler: Invalid offset: " + values[1] + "!";
			logger.warn(msg);
			throw new InstantiationException(msg);
		}
	}

	/**
	 * Returns the factor.
	 * @return The factor
	 */
	public double getFactor() {
		return this.factor;
	}
	/**
	 * Sets the factor.
	 * @param newFactor The new factor
	 */
	public void setFactor(double newFactor) {
		// Zero is refused with IllegalArgumentException, and the previous factor is kept.
		if (Value.equals(newFactor, 0.0)) {
			String msg = "StaticValueScaler.setFactor: Invalid factor: " + newFactor + "!";
			logger.error(msg);
			throw new IllegalArgumentException(msg);
		}
		this.factor = newFactor;
	}

	/**
	 * Sets the factor using a <tt>double</tt> represented by a
	 * string.
	 * @param newFactor The new factor as <tt>String</tt>
	 */
	public void setFactor(String newFactor) {
		// Both unparsable text, including null, and a zero factor are reported as
		// IllegalArgumentException naming the string.
		try {
			setFactor(Double.valueOf(newFactor).doubleValue());
		} catch (Exception ex) {
			String msg = "StaticValueScaler.setFactor: Invalid factor: " + newFactor + "!";
			logger.error(msg);
			throw new IllegalArgumentException(msg);
		}
	}
	
	/**
	 * Returns the offset.
	 * @return The offset
	 */
	public double getOffset() {
		return this.offset;
	}
	/**
	 * Sets the offset.
	 * @param newOffset The new offset
	 */
	public void setOffset(double newOffset) {
		// Any offset is accepted, including zero.
		this.offset = newOffset;
	}
	
	/**
	 * Sets the offset using a <tt>double</tt> represented by a
	 * string.
	 * @param newOffset The new offset as <tt>String</tt>
	 */
	public void setOffset(String newOffset) {
		try {
			setOffset(Double.valueOf(newOffset).doubleValue());
		} catch (Exception ex) {
			String msg = "StaticValueScaler.setOffset: Invalid offset: " + newOffset + "!";
			logger.error(msg);
			throw new IllegalArgumentException(msg);
		}
	}

	/**
	 * Factor and offset are compared with Value.equals. Subclasses of StaticValueScaler can
	 * therefore equal this one.
	 */
	public boolean equals(Object other) {
		double otherValue;
		
		if (this == other) {
			return true;
		}
		
		// test if the class is equal
		if (other == null) {
			return false;
		}
		
		if (!(other instanceof StaticValueScaler)) {
			return false;
		}
		
		// test for equal values
		otherValue = ((StaticValueScaler)other).getFactor();
		if (!Value.equals(this.factor, otherValue)) {
			// not the same factor
			return false;
		}
		otherValue = ((StaticValueScaler)other).getOffset();
		if (!Value.equals(this.offset, otherValue)) {
			// not the same offset
			return false;
		}
		
		// everything is equal
		return true;
	}

	public int hashCode() {
		// The seed is 17. The factor is folded in first, then the offset.
		int ret = HashCodeCalculator.getInstance().getHashCodeForDouble(17, this.factor);
		return HashCodeCalculator.getInstance().getHashCodeForDouble(ret, this.offset);
	}

	/**
	 * Factor is written first, then offset, the order the (Project, String[]) constructor reads
	 * them back. For factor 2.0 and offset -1.5 the output is <string value="2.0"/> then <string
	 * value="-1.5"/>.
	 */
	public void appendXMLConfig(StringBuffer sb, 
			int level) {
		XMLHelper.appendTabs(sb, level);
		sb.append("<customizer class=\"" + this.getClass().getName() + "\">\n");
		XMLHelper.appendTabs(sb, level + 1);
		sb.append("<string value=\"" + Double.toString(this.factor) + "\"/>\n");
		XMLHelper.appendTabs(sb, level + 1);
		sb.append("<string value=\"" + Double.toString(this.offset) + "\"/>\n");
		XMLHelper.appendTabs(sb, level);
		sb.append("</customizer>\n");
	}

	/**
	 * Resolves a class by name; used to initialize the logger.
	 */
	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException cnfe) {
			NoClassDefFoundError err = new NoClassDefFoundError(cnfe.getMessage());
			throw err;
		}
	}
	
	/**
	 * The class object is resolved by name once and cached in staticValueScalerClass for the
	 * logger.
	 */
	private static Category	logger = Category.getInstance(
			StaticValueScaler.staticValueScalerClass == null ?
			(staticValueScalerClass =
			loadClass("at.dravovio.vis.dacc.value.StaticValueScaler")) :
			StaticValueScaler.staticValueScalerClass);
	static Class staticValueScalerClass;
}
