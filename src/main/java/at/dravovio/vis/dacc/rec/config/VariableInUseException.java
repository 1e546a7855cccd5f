package at.dravovio.vis.dacc.rec.config;

import at.dravovio.vis.dacc.VisException;

/**
 * Exception that should be thrown if a variable in use should change or should
 * be deleted.
 */
public class VariableInUseException extends VisException {
    private static final long serialVersionUID = 1L;

    /**
     * Constructs a <code>VariableInUseException</code> with the specified
     * detail message.
     * 
     * @param s
     *            the detailed message.
     */
    public VariableInUseException(String s) {
        super(s);
    }

    /**
     * Used when the in-use conflict comes from an underlying failure; the cause is kept for the
     * caller to inspect.
     */
    public VariableInUseException(Throwable rootCause) {
        super(rootCause);
    }
}
