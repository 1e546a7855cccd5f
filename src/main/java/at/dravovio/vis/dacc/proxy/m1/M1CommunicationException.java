package at.dravovio.vis.dacc.proxy.m1;

import at.dravovio.sys.common.util.M1Exception;
import at.dravovio.vis.dacc.CommunicationException;

/**
 * Communication exception of the M1 data source.
 */
public class M1CommunicationException extends CommunicationException {
    private static final long serialVersionUID = 1L;

    /** Has a value if the cause of this exception was an M1 exception, null otherwise */
    private M1Exception m1Exception = null;

    /**
     * Constructor for M1CommunicationException
     *
     * @param message     the detail message
     * @param m1Exception the M1 exception that caused this exception
     */
    public M1CommunicationException(String message, M1Exception m1Exception) {
        super(message);
        // May be null if the caller passes null; getM1Exception then returns null.
        this.m1Exception = m1Exception;
    }

    /**
     * Constructor for M1CommunicationException.
     *
     * @param ex the cause
     */
    public M1CommunicationException(Throwable ex) {
        // This constructor leaves m1Exception null, so getM1Exception returns null.
        super(ex);
    }
    
    /**
     * If there was an M1 exception the cause of this exception, return it.
     * If there is no M1 exception that has occurred, return null
     * @return An M1 exception for this communication exception.
     */
    public M1Exception getM1Exception() {
      return m1Exception;
    }
}
