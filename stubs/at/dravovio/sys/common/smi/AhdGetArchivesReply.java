/*
 * Stand-in for the controller's client library (outside code): an answer holding the archives of the controller.
 */
package at.dravovio.sys.common.smi;

public class AhdGetArchivesReply extends AbstractRpcReply {

	private final String[] archives;

	public AhdGetArchivesReply(String[] archives, RpcReplyException error) {
		super(error);
		this.archives = archives;
	}

	public String[] getArchives() {
		return archives;
	}
}
