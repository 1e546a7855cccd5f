/*
 * Stand-in for the controller's client library (outside code): an answer holding the state of a logger list (1 started).
 */
package at.dravovio.sys.common.smi;

public class LoggerGetStateReply extends AbstractRpcReply {

	private final int state;

	public LoggerGetStateReply(int state, RpcReplyException error) {
		super(error);
		this.state = state;
	}

	public int getState() {
		return state;
	}
}
