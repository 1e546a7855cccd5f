/*
 * Signals a failed project load, passing either a message or the causing throwable on to
 * VisException.
 */
package at.dravovio.vis.dacc.persist;

import at.dravovio.vis.dacc.VisException;

public class ProjectLoadingException extends VisException
{
	private static final long serialVersionUID = 1L;

	public ProjectLoadingException(String msg)
	{
		super(msg);
	}

	public ProjectLoadingException(Throwable cause)
	{
		super(cause);
	}
}
