package at.dravovio.vis.dacc.value;

/**
 * This exception indicates a value that is higher than the allowed one.
 */

public class MaxValidationException extends ValidationException
{
	private static final long			serialVersionUID	= 1L;
	private Value						maxValue			= null;
	
	/**
	 * Constructor of the <code>MaxValidationException</code>.
	 * @param msg The message.
	 * @param value The validated value.
	 * @param maxValue The maximum value allowed.
	 */
	public MaxValidationException(String msg, Value value, Value maxValue)
	{
		// The checked value goes to the superclass constructor. The allowed maximum is kept here
		// and returned by getMaximum.
		super(msg, value);
		this.maxValue = maxValue;
	}
	
	/**
	 * Function returns the maximum value for this exception.
	 * @return The maximum value.
	 */
	public final Value getMaximum()
	{
		return this.maxValue;
	}
	

}
