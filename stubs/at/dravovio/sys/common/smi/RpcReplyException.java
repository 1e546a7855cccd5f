/*
 * Stand-in for the controller's client library (outside code): a call the controller answered
 * with an error code.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.util.M1Exception;

public class RpcReplyException extends M1Exception {

	private static final long serialVersionUID = 1L;

	private final int rpcReply;

	public RpcReplyException(String message, int rpcReply) {
		super(message + " (0x" + Integer.toHexString(rpcReply) + ")");
		this.rpcReply = rpcReply;
	}

	public int getRpcReply() {
		return rpcReply;
	}
}
