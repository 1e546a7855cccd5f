package at.dravovio.vis.dacc.value;

/**
 * This exception indicates a too low value.
 */
public class MinValidationException extends ValidationException
{
	private static final long			serialVersionUID	= 1L;
	private Value						minValue			= null;
	
	/**
	 * Constructor of the <code>MinValidationException</code>.
	 * @param msg The message.
	 * @param value The validated value.
	 * @param minValue The minimal value.
	 */
	public MinValidationException(String msg, Value value, Value minValue)
	{
		// The checked value goes to the superclass constructor. The allowed minimum is kept here
		// and returned by getMinimum.
		super(msg, value);
		this.minValue = minValue;
	}
	
	/**
	 * Function returns the minimal allowed value for this exception.
	 * @return The minimum value.
	 */
	public final Value getMinimum()
	{
		return this.minValue;
	}

}
