/*
 * Stand-in for the controller's client library (outside code): an answer holding the lists of the controller.
 */
package at.dravovio.sys.common.smi;

public class LoggerGetListsReply extends AbstractRpcReply {

	private final LoggerList[] lists;

	public LoggerGetListsReply(LoggerList[] lists, RpcReplyException error) {
		super(error);
		this.lists = lists;
	}

	public LoggerList[] getLists() {
		return lists;
	}
}
