package at.dravovio.vis.dacc.proxy.m1.rec.config;

import at.dravovio.vis.dacc.VisException;

/**
 * Invalid distance value for distance trigger.
 *
 */
public class InvalidDistanceException extends VisException
{
    private static final long serialVersionUID = 1L;

    /**
     * Constructs an instance of the InvalidDistanceException class
     * @param message error message
     */
    public InvalidDistanceException(String message)
    {
        // Thrown by DistanceTrigger.setDistance when the distance is zero or negative.
        super(message);
    }

    /**
     * Constructs an instance of the InvalidDistanceException class
     * @param cause the exception cause
     */
    public InvalidDistanceException(Throwable cause)
    {
        super(cause);
    }
}
