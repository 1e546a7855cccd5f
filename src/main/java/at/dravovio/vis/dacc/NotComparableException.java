package at.dravovio.vis.dacc;

import at.dravovio.vis.dacc.value.ValueException;

/**
 * The Class NotComparableException is thrown when values cannot be compared
 */
public class NotComparableException extends ValueException {

  /** The serialVersionUID */
  private static final long serialVersionUID = 1L;

  /**
   * Creates a NotComparableException
   * 
   * @param errMsg
   *            the message
   */
  public NotComparableException(final String errMsg) {
    // Raised by comparisons such as numCompareToRaw. MaxValidator and MinValidator convert it into
    // their own validation exceptions.
    super(errMsg);
  }

  /**
   * Creates a NotComparableException
   * 
   * @param cause
   *            the creating exception
   */
  public NotComparableException(final Throwable cause) {
    super(cause);
  }

}
