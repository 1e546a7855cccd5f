/*
 * Stand-in for the controller's client library (outside code): an answer holding whether the name is free.
 */
package at.dravovio.sys.common.smi;

public class LoggerCanAddListReply extends AbstractRpcReply {

	private final boolean available;

	public LoggerCanAddListReply(boolean available, RpcReplyException error) {
		super(error);
		this.available = available;
	}

	public boolean isAvailable() {
		return available;
	}
}
