/*
 * Stand-in for the controller's client library (outside code): an error of the LOGGER module.
 */
package at.dravovio.sys.common.util;

import at.dravovio.sys.common.smi.RpcReplyException;

public class LoggerException extends RpcReplyException {

	private static final long serialVersionUID = 1L;

	public LoggerException(String message, int rpcReply) {
		super(message, rpcReply);
	}
}
