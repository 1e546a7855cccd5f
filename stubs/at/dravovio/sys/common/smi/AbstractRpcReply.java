/*
 * Stand-in for the controller's client library (outside code): the answer to a call; it carries
 * the controller's error, if any.
 */
package at.dravovio.sys.common.smi;

public class AbstractRpcReply {

	private final RpcReplyException error;

	public AbstractRpcReply(RpcReplyException error) {
		this.error = error;
	}

	/**
	 * @throws RpcReplyException when the controller answered with an error
	 */
	public void checkRetCode() throws RpcReplyException {
		if (error != null) {
			throw error;
		}
	}
}
