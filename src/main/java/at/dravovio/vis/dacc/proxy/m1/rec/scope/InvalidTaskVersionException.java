package at.dravovio.vis.dacc.proxy.m1.rec.scope;

import at.dravovio.vis.dacc.CommunicationException;

/**
 * This Exception is thrown if the version of the requested
 * task is invalid.
 */
public final class InvalidTaskVersionException extends CommunicationException {
	private static final long serialVersionUID = 1L;	
	
	/**
	 * The message is passed unchanged to CommunicationException.
	 */
	public InvalidTaskVersionException(String s) {
		super(s);
	}
}
