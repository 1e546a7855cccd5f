/*
 * Stand-in for the controller's client library (outside code): the controller refused the login.
 */
package at.dravovio.sys.common.net;

import java.io.IOException;

public class AuthenticationException extends IOException {

	private static final long serialVersionUID = 1L;

	public AuthenticationException(String message) {
		super(message);
	}
}
