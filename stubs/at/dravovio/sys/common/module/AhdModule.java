/*
 * Stand-in for the controller's client library (outside code): the AHD module of the simulated
 * controller, holding an archive for each logger list added.
 */
package at.dravovio.sys.common.module;

import at.dravovio.sys.common.smi.AbstractRpcReply;
import at.dravovio.sys.common.smi.AhdGetArchivesReply;
import at.dravovio.sys.common.smi.RpcReplyException;
import at.dravovio.sys.common.util.M1Target;

import java.io.IOException;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class AhdModule extends SwModule {

	static final Set<String> ARCHIVES = new CopyOnWriteArraySet<String>();

	public AhdModule(M1Target target) {
		super(target, "AHD");
	}

	public AhdGetArchivesReply getArchives() throws IOException, RpcReplyException {
		target.getController();
		return new AhdGetArchivesReply(ARCHIVES.toArray(new String[0]), null);
	}

	public AbstractRpcReply deleteArchive(String name) throws IOException, RpcReplyException {
		target.getController();
		return new AbstractRpcReply(ARCHIVES.remove(name) ? null
				: new RpcReplyException("No such archive: " + name, LoggerModule.NO_SUCH_LIST));
	}
}
