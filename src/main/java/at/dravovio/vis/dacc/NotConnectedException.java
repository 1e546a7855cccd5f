package at.dravovio.vis.dacc;

/**
 * The Class NotConnectedException is a communication exception that is thrown
 * when there is no connection
 */
public class NotConnectedException extends CommunicationException {

  /** The serialVersionUID */
  private static final long serialVersionUID = 1L;

  /**
   * Creates a new NotConnectedException
   * 
   * @param errMsg
   *          the message
   */
  public NotConnectedException(final String errMsg) {
    // As a CommunicationException subclass, it is also received by any handler catching
    // CommunicationException when no connection exists.
    super(errMsg);
  }

  /**
   * Creates a new NotConnectedException
   * 
   * @param cause
   *          the creating exception
   */
  public NotConnectedException(final Throwable cause) {
    super(cause);
  }

}
