package at.dravovio.vis.dacc.value;

/**
 * Carries the Value that failed validation so handlers can report it. Nothing checks that value is
 * non-null, so getValue may return null.
 */
public class ValidationException extends ValueException {
    private static final long serialVersionUID = 1L;

    /**
     * Construct a ValidationException object with a detailed message.
     * 
     * @param message
     *            The detailed message of this exception.
     * @param value
     *            the value that caused this exception.
     */
    public ValidationException(String message, Value value) {
        super(message);
        this.value = value;
    }

    /**
     * Construct a ValidationException object where a "cause" is known/available.
     * 
     * @param cause
     *            The cause of this exception.
     * @param value
     *            the value that caused this exception.
     */
    public ValidationException(Throwable cause, Value value) {
        super(cause);
        this.value = value;
    }

    /**
     * Get the value that caused the validation exception to occur.
     * 
     * @return the value.
     */
    public final Value getValue() {
        return value;
    }

    /**
     * Set only by the constructors; there is no setter.
     */
    private Value value;
}
