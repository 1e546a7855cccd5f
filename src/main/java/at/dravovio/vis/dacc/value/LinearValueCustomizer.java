package at.dravovio.vis.dacc.value;

import at.dravovio.sys.log.Category;
import at.dravovio.util.xml.XMLConfigPersistable;
import at.dravovio.vis.dacc.InvalidParamException;
import at.dravovio.vis.dacc.InvalidParamValueException;

import java.util.Enumeration;

/**
 * This class implements the interface <code>ValueCustomizer</code> with a linear
 * scaling based on a factor and an offset.
 */
public abstract class LinearValueCustomizer
	implements XMLConfigPersistable, ValueCustomizer
{
	/** Offset value. */
	protected double offset = 0.0;
	/** Factor value. */
	protected double factor = 1.0;
	/** Description */
	protected String description = "";
	static Class valueCustomizerClass;
	/**
	 * The logger is obtained for the ValueCustomizer class, so messages from this class appear
	 * under that category.
	 */
	private static Category logger = Category.getInstance((valueCustomizerClass == null) ? (valueCustomizerClass = loadClass("at.dravovio.vis.dacc.value.ValueCustomizer"))
			: valueCustomizerClass);

	/**
	 * Function returns the set factor.
	 * @return The factor value.
	 */
	public double getFactor()
	{
		// An infinite, NaN or zero factor gives NaN. The divisions below then produce NaN and fail
		// the bounds check instead of yielding infinity.
		try
		{
			checkBoundsOfDouble(factor);
		}
		catch(Exception e)
		{
			return Double.NaN;
		}

		if (Value.equals(factor, 0.0))
		{
			logger.warn("LinearValueCustomizer.getFactor: Factor: 0.0 is not valid!");
			return Double.NaN;
		}
		return factor;
	}
	
	/**
	 * Function returns the set offset.
	 * @return The offset value.
	 */
	public double getOffset()
	{
		try
		{
			checkBoundsOfDouble(offset);
		}
		catch(Exception e)
		{
			return Double.NaN;
		}
		return offset;
	}

	/**
	 * Function calculates the scaled value.
	 * @param unscaledValue - The unscaled value.
	 * @return The scaled value.
	 * @exception ValueOutOfBoundsException - thrown by Value if a boundscheck is implemented.
	 */
	public double calcScaledValue(double unscaledValue) throws ValueOutOfBoundsException
	{
		// scaled = (raw - offset) / factor. With factor 2 and offset 10, raw 30 gives 10. This is
		// the inverse of calcRawValue.
		synchronized(this) {
			double ret = 0.0;
			try
			{
				ret = (unscaledValue - getOffset()) / getFactor();
			}
			catch(Exception e)
			{
				throw new ValueOutOfBoundsException(e);
			}
			// Turns a NaN from an invalid factor or offset, or an overflow to infinity, into
			// ValueOutOfBoundsException.
			checkBoundsOfDouble(ret);
			return ret;
		}
	}

	/**
	 * Function calculates the raw value.
	 * @param scaledValue - The scaled value.
	 * @return The raw value.
	 * @exception ValueOutOfBoundsException - thrown by Value if a boundscheck is implemented.
	 */
	public double calcRawValue(double scaledValue) throws ValueOutOfBoundsException
	{
		synchronized (this) {
			double ret = 0.0;
			try
			{
				// raw = scaled * factor + offset. With factor 2 and offset 10, scaled 10 gives 30.
				ret = (scaledValue * getFactor() + getOffset());
			}
			catch(Exception e)
			{
				throw new ValueOutOfBoundsException(e);
			}
			checkBoundsOfDouble(ret);
			return ret;
		}
	}

	/**
	 * Calculates the raw increment by multiplying the given value by the factor.
	 * The increment parameter is not used.
	 */
	public double calcRawIncrementValue(double scaledValue, double increment) {
		
		// No bounds check here: an invalid factor returns NaN. With factor 2, 3 gives 6.
		double ret = 0.0;
		ret = (scaledValue*this.getFactor());

		return ret;
		
	}
	
	public String getDescription()
	{
		return this.description;
	}

	/**
	 * Function appends the XML configuration for a <code>ValueScaler</code>.
	 * @param scalerConfig - The buffer to append the information
	 * @param offset - The offset to place in front of the XML tags.
	 */
	public abstract void appendXMLConfig(StringBuffer scalerConfig, int offset);
	
	/**
	 * Get an enumeration of supported parameters.
	 * @return An enumeration of supported parameters.
	 */
	public abstract Enumeration getSupportedParameters();
	
	/**
	 * Get a parameter.
	 * @param name The name of the parameter.
	 * @return A value or null (if nonexistant).
	 * @throws InvalidParamException If the param is not supported.
	 */
	public abstract String getParameter(String name) throws InvalidParamException;
	
	/**
	 * Set a parameter.
	 * @param name The name of the parameter.
	 * @param value The string representation of the parameter value.
	 * @throws InvalidParamException If the parameter is not supported.
	 * @throws InvalidParamValueException If the string is not valid for this parameter.
	 */
	public abstract void setParameter(String name, String value)
		throws InvalidParamException, InvalidParamValueException; 
	
	/**
	 * Rejects only infinity and NaN. Every finite value passes, zero included.
	 */
	protected static void checkBoundsOfDouble(double d) throws ValueOutOfBoundsException
	{
		String base = "at.dravovio.vis.dacc.LinearValueCustomizer.checkBoundsOfDouble: ";
		
		if (Double.isInfinite(d))
		{
			String s = base + "Value is infinite!";
			logger.warn(s);
			throw new ValueOutOfBoundsException(s);
		}
		if (Double.isNaN(d))
		{
			String s = base + "Value is NaN!";
			logger.warn(s);
			throw new ValueOutOfBoundsException(s);
		}
	}
	
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
