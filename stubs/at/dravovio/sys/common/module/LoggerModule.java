/*
 * Stand-in for the controller's client library (outside code): the LOGGER module of the simulated
 * controller. It keeps its lists by name with their configuration and started state; adding a list
 * also opens an archive of the same name in the AHD module.
 */
package at.dravovio.sys.common.module;

import at.dravovio.sys.common.smi.AbstractRpcReply;
import at.dravovio.sys.common.smi.LoggerAddListCall;
import at.dravovio.sys.common.smi.LoggerCanAddListReply;
import at.dravovio.sys.common.smi.LoggerConfiguration;
import at.dravovio.sys.common.smi.LoggerGetListsReply;
import at.dravovio.sys.common.smi.LoggerGetStateReply;
import at.dravovio.sys.common.smi.LoggerList;
import at.dravovio.sys.common.smi.RpcReplyException;
import at.dravovio.sys.common.util.LoggerException;
import at.dravovio.sys.common.util.M1Target;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class LoggerModule extends SwModule {

	/** reply codes */
	static final int LIST_EXISTS = 0x80120001;
	static final int BAD_CONFIGURATION = 0x80120002;
	static final int NO_SUCH_LIST = 0x80120003;

	/** the lists by name: configuration and started state */
	static final Map<String, LoggerConfiguration> LISTS = new LinkedHashMap<String, LoggerConfiguration>();
	static final Map<String, Boolean> STARTED = new LinkedHashMap<String, Boolean>();

	public LoggerModule(M1Target target) {
		super(target, "LOGGER");
	}

	/** Adds and starts the list; fails for a list that exists, or a bad configuration. */
	public AbstractRpcReply addList(LoggerAddListCall call) throws IOException, RpcReplyException {
		LoggerConfiguration config = call.getConfiguration();
		synchronized (LISTS) {
			if (LISTS.containsKey(config.getName())) {
				return new AbstractRpcReply(new LoggerException("List exists: " + config.getName(), LIST_EXISTS));
			}
			boolean known = call.getVariableNames().length > 0;
			for (String name : call.getVariableNames()) {
				known &= target.getController().getNames().contains(name);
			}
			if (config.getName().isEmpty() || config.getSampleRate() < 1 || config.getBufferLen() < 1 || !known) {
				return new AbstractRpcReply(new LoggerException("Bad configuration of list " + config.getName(), BAD_CONFIGURATION));
			}
			LISTS.put(config.getName(), config);
			STARTED.put(config.getName(), Boolean.TRUE);
			AhdModule.ARCHIVES.add(config.getName());
			return new AbstractRpcReply(null);
		}
	}

	public LoggerCanAddListReply canAddList(String name) throws IOException, RpcReplyException {
		target.getController();
		return new LoggerCanAddListReply(!LISTS.containsKey(name), null);
	}

	public LoggerGetListsReply getLists() throws IOException, RpcReplyException {
		target.getController();
		synchronized (LISTS) {
			LoggerList[] lists = new LoggerList[LISTS.size()];
			int i = 0;
			for (LoggerConfiguration config : LISTS.values()) {
				lists[i++] = new LoggerList(config);
			}
			return new LoggerGetListsReply(lists, null);
		}
	}

	public LoggerGetStateReply getState(String name) throws IOException, RpcReplyException {
		target.getController();
		Boolean started = STARTED.get(name);
		return new LoggerGetStateReply(Boolean.TRUE.equals(started) ? 1 : 0, started == null
				? new RpcReplyException("No such list: " + name, NO_SUCH_LIST) : null);
	}

	public AbstractRpcReply stopList(String name) throws IOException {
		target.getController();
		synchronized (LISTS) {
			if (!LISTS.containsKey(name)) {
				return new AbstractRpcReply(new RpcReplyException("No such list: " + name, NO_SUCH_LIST));
			}
			STARTED.put(name, Boolean.FALSE);
			return new AbstractRpcReply(null);
		}
	}

	public AbstractRpcReply deleteList(String name) throws IOException, RpcReplyException {
		target.getController();
		synchronized (LISTS) {
			if (LISTS.remove(name) == null) {
				return new AbstractRpcReply(new RpcReplyException("No such list: " + name, NO_SUCH_LIST));
			}
			STARTED.remove(name);
			return new AbstractRpcReply(null);
		}
	}
}
