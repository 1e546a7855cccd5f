package at.dravovio.vis.dacc;

/**
 * The Class NameInUseException is thrown when trying to use a variable name
 * that already exists
 */
public class NameInUseException extends VisException {

  /** The serialVersionUID */
  private static final long serialVersionUID = 1L;

  /**
   * Creates a NameInUseException
   * 
   * @param errMsg
   *            the message
   */
  public NameInUseException(final String errMsg) {
    // Only the message is kept. The conflicting name travels inside errMsg if callers put it
    // there.
    super(errMsg);
  }

  /**
   * Creates a NameInUseException
   * 
   * @param cause
   *            the creating exception
   */
  public NameInUseException(final Throwable cause) {
    super(cause);
  }

}
