package at.dravovio.vis.dacc.value;

/**
 * Thrown by Value.checkBoundsOfDouble for NaN or infinite values, and declared by the
 * ValueCustomizer scaling methods and the increment methods.
 */
public class ValueOutOfBoundsException extends ValueException {
    private static final long serialVersionUID = 1L;

    /**
     * Construct a ValueOutOfBoundsException object with a detailed message.
     * 
     * @param message
     *            The detailed message of this exception.
     */
    public ValueOutOfBoundsException(String message) {
        super(message);
    }

    /**
     * Construct a ValueOutOfBoundsException object where a "cause" is
     * known/available.
     * 
     * @param cause
     *            The cause of this exception.
     */
    public ValueOutOfBoundsException(Throwable cause) {
        super(cause);
    }
}
