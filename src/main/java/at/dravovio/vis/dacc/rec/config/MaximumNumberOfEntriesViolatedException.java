package at.dravovio.vis.dacc.rec.config;

import at.dravovio.vis.dacc.VisException;

/**
 * Exception used to indicate that maximum variables did not match restriction.
 */
public class MaximumNumberOfEntriesViolatedException extends VisException {
	private static final long serialVersionUID = 1L;

	public MaximumNumberOfEntriesViolatedException(String message) {
		super(message);
	}

	/**
	 * Wraps an underlying cause when a limit violation stems from another exception.
	 */
	public MaximumNumberOfEntriesViolatedException(Throwable e) {
		super(e);
	}
}
