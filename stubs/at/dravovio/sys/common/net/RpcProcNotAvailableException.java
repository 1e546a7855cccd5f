/*
 * Stand-in for the controller's client library (outside code): the controller lacks a called
 * procedure.
 */
package at.dravovio.sys.common.net;

import java.io.IOException;

public class RpcProcNotAvailableException extends IOException {

	private static final long serialVersionUID = 1L;

	public RpcProcNotAvailableException(String message) {
		super(message);
	}
}
