package at.dravovio.vis.alarm;

import at.dravovio.vis.dacc.VisException;

/**
 * Thrown when an alarm category is not supported.
 */
public class NotSupportedCategoryException extends VisException {
	/**
	 * The serial version id.
	 */
	private static final long serialVersionUID = 1L;

/**
 * Thrown by ItemAlarmServer.getCategoryId and addCategory with a message that names the problem.
 */
public NotSupportedCategoryException(String reason) {
	super(reason);
}
public NotSupportedCategoryException(Throwable cause) {
	super(cause);
}


}
