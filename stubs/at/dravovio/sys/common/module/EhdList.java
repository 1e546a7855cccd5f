/*
 * Stand-in for the controller's client library (outside code): one category list of the simulated
 * controller's event handler. Once its event list is added, it collects every change of the list's
 * entries until getEventList hands them out.
 */
package at.dravovio.sys.common.module;

import at.dravovio.sys.common.smi.EhdGetEventListReply;
import at.dravovio.sys.common.smi.RpcReplyException;

import java.io.IOException;
import java.util.Vector;

public class EhdList {

	/** the reply code of a list without an event list */
	private static final int NO_EVENT_LIST = 0x8011012E;

	private final EhdModule module;
	private final int listId;
	private Vector events;

	EhdList(EhdModule module, int listId) {
		this.module = module;
		this.listId = listId;
	}

	private Vector entries() throws IOException {
		module.target.getController();
		synchronized (EhdModule.ENTRIES) {
			Vector entries = EhdModule.ENTRIES.get(Integer.valueOf(listId));
			if (entries == null) {
				entries = new Vector();
				EhdModule.ENTRIES.put(Integer.valueOf(listId), entries);
			}
			return entries;
		}
	}

	/** Tells every listening list of this category of the entry's new state. */
	private void changed(EhdEntry entry) {
		Object[] lists = EhdModule.LISTENING.toArray();
		for (int i = 0; i < lists.length; i++) {
			EhdList list = (EhdList) lists[i];
			if (list.listId == listId) {
				list.events.add(entry.copy());
			}
		}
	}

	private EhdEntry find(EhdEntry entry) throws IOException {
		Vector entries = entries();
		for (int i = 0; i < entries.size(); i++) {
			if (((EhdEntry) entries.elementAt(i)).sameAs(entry)) {
				return (EhdEntry) entries.elementAt(i);
			}
		}
		return null;
	}

	public void addEventList(int timeout) throws IOException, RpcReplyException {
		synchronized (EhdModule.ENTRIES) {
			entries();
			events = new Vector();
			EhdModule.LISTENING.add(this);
		}
	}

	public void removeEventList() throws IOException, RpcReplyException {
		synchronized (EhdModule.ENTRIES) {
			EhdModule.LISTENING.remove(this);
			events = null;
		}
	}

	public void disconnect() throws IOException, RpcReplyException {
		removeEventList();
	}

	public Vector getAllEntries() throws IOException, RpcReplyException {
		synchronized (EhdModule.ENTRIES) {
			Vector all = new Vector();
			for (Object entry : entries()) {
				all.add(((EhdEntry) entry).copy());
			}
			return all;
		}
	}

	public EhdGetEventListReply getEventList() throws IOException, RpcReplyException {
		entries();
		synchronized (EhdModule.ENTRIES) {
			if (events == null) {
				throw new RpcReplyException("No event list on list " + listId, NO_EVENT_LIST);
			}
			Vector reply = events;
			events = new Vector();
			return new EhdGetEventListReply(reply);
		}
	}

	/** Enters the entry: active while it waits for its end (option GO), else reported. */
	public void insertEntry(EhdEntry entry) throws IOException, RpcReplyException {
		synchronized (EhdModule.ENTRIES) {
			EhdEntry known = find(entry);
			if (known == null) {
				known = entry.copy();
				entries().add(known);
			}
			known.timeStamp = System.currentTimeMillis() / 1000; // in seconds
			known.state = (entry.getOption().getOption() & EhdEntryOption.GO) != 0
					? EhdEntryState.ACTIV : EhdEntryState.REPORTED;
			changed(known);
		}
	}

	/** Ends the entry. */
	public void setStateGo(EhdEntry entry) throws IOException, RpcReplyException {
		synchronized (EhdModule.ENTRIES) {
			EhdEntry known = find(entry);
			if (known == null) {
				throw new RpcReplyException("No such entry", 0x80110100);
			}
			known.state = EhdEntryState.DEACTIV;
			changed(known);
		}
	}

	public void removeEntry(EhdEntry entry) throws IOException, RpcReplyException {
		synchronized (EhdModule.ENTRIES) {
			EhdEntry known = find(entry);
			if (known != null) {
				entries().remove(known);
				known.state = EhdEntryState.DELETED;
				changed(known);
			}
		}
	}

	public void removeAllEntries() throws IOException, RpcReplyException {
		synchronized (EhdModule.ENTRIES) {
			Vector entries = entries();
			while (!entries.isEmpty()) {
				removeEntry((EhdEntry) entries.elementAt(0));
			}
		}
	}
}
