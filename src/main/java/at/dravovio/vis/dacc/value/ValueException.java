package at.dravovio.vis.dacc.value;

import at.dravovio.vis.dacc.VisException;

/**
 * Generic Value exception
 */
public class ValueException extends VisException {
    /**
     * Common base of ValidationException and ValueOutOfBoundsException, so callers can catch both
     * with one handler.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Construct a ValueException object with a detailed message.
     * 
     * @param message
     *            The detailed message of this exception.
     */
    public ValueException(String message) {
        super(message);
    }

    /**
     * Construct a ValueException object where a "cause" is known/available.
     * 
     * @param cause
     *            The cause of this exception.
     */
    public ValueException(Throwable cause) {
        super(cause);
    }
}
