/*
 * Holds one data source's group of items, together with its parameters, properties and listeners.
 * Public calls whose effect depends on the group's state pass to the current state object, and the
 * package-private methods carry out the work; setState keeps that object in step with the public
 * GroupState value. The mode, created through the data source, supplies the observer that is
 * started and stopped with activation, and the ItemIO used to set up, read and write items.
 * setState and setGroupUpdated raise flags that fireEvents clears when it reports state changes,
 * updates and the items changed since the last update.
 */
package at.dravovio.vis.dacc;

import at.dravovio.sys.log.Category;
import at.dravovio.util.ParamChecker;
import at.dravovio.util.xml.XMLHelper;
import at.dravovio.vis.dacc.value.DataType;
import at.dravovio.vis.dacc.value.ValueCustomizer;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The group of a data source. Calls that depend on the group's state go through its state object
 * (deactivated, activated or error); the mode of the data source supplies the observer that
 * updates the items and the ItemIO that reads and writes them.
 */
public class GenericGroup implements Group, GroupInternal {

	private static Category logger = Category.getInstance(GenericGroup.class);

	private final GenericDataSource dataSource;
	private String name;
	private String modeName;
	private Mode mode;

	/**
	 * One state object of each kind is built per group and bound to it; setState only swaps which
	 * one the field state points to.
	 */
	private final IGroupState deactivatedState = new GroupStateDeactivated(this);
	private final IGroupState activatedState = new GroupStateActivated(this);
	private final IGroupState errorState = new GroupStateError(this);
	/**
	 * A new group starts deactivated; setState updates this field and groupState together.
	 */
	private IGroupState state = deactivatedState;
	private GroupState groupState = GroupState.DEACTIVE;

	private final GroupEventHandler eventHandler = new GroupEventHandler();
	private final Vector items = new Vector();
	private final Vector listeners = new Vector();
	private final Hashtable properties = new Hashtable();
	private final Hashtable parameters = new Hashtable();
	/** per item, the last change time that fireEvents has reported */
	private final Hashtable lastChanges = new Hashtable();
	/**
	 * Raised by setState and setGroupUpdated, and cleared by fireEvents when it reports them.
	 */
	private boolean stateChanged;
	private boolean groupUpdated;

	/**
	 * Field initialisers have run by now, so the state objects and tables exist before the data
	 * source creates the mode for this group. checkGroupName runs before any field is set, and an
	 * unknown mode turns into InstantiationException with the same message.
	 */
	public GenericGroup(GenericDataSource ds, String name, String modeName)
			throws InstantiationException {
		ds.checkGroupName(name);
		this.dataSource = ds;
		this.name = name;
		// Both rates start as "200" ms, stored as strings like every value setParameter writes.
		parameters.put("POLLINGRATE", "200");
		parameters.put("EVENTUPDATERATE", "200");
		try {
			setModeInternal(modeName);
		} catch (InvalidModeException e) {
			throw new InstantiationException(e.getMessage());
		}
	}

	// ---------------------------------------------------------------- state dependent

	public void removeItem(String name) throws IsConnectedException {
		// The current state object decides whether the removal is allowed; IsConnectedException
		// comes from it.
		state.removeItem(name);
	}

	public void removeItemByKey(String key) throws IsConnectedException {
		state.removeItemByKey(key);
	}

	public void removeItem(Item item) throws IsConnectedException {
		// Removes by name, so the group's item with that name goes even if it is a different
		// instance.
		state.removeItem(item.getName());
	}

	public void removeAllItems() throws IsConnectedException {
		state.removeAllItems();
	}

	public void setActive(boolean active) throws IOException, CommunicationException {
		state.setActive(active);
	}

	public boolean isActive() {
		return state.isActive();
	}

	public void setMode(String mode) throws InvalidModeException, IsConnectedException {
		state.setMode(mode);
	}

	public Vector readItems() throws CommunicationException {
		return state.readItems();
	}

	public void asyncReadItems(AsyncGroupListener listener) throws CommunicationException {
		state.asyncReadItems(listener);
	}

	public Vector writeItems() throws CommunicationException {
		return state.writeItems();
	}

	public void asyncWriteItems(AsyncGroupListener listener) throws CommunicationException {
		state.asyncWriteItems(listener);
	}

	// ---------------------------------------------------------------- called by the states

	void checkDataSourceConnection() throws NotConnectedException {
		// Logs the data source's name and address before throwing, so a refused call leaves a
		// trace.
		if (!dataSource.isConnected()) {
			String msg = "GenericGroup.checkDataSourceConnection: '" + dataSource.getName()
					+ "' (" + dataSource.getAddress() + ") is not connected!";
			logger.warn(msg);
			throw new NotConnectedException(msg);
		}
	}

	void activate() {
		// The state switches before the observer and event handler start, and setState raises
		// stateChanged, so the next fireEvents reports ACTIVE.
		setState(GroupState.ACTIVE);
		mode.getGroupObserver().startObserver(this);
		eventHandler.startEvents(this);
	}

	void deactivate() {
		// The observer and event handler stop first; setState then raises stateChanged, which the
		// fireEvents call below reports.
		mode.getGroupObserver().stopObserver(this);
		eventHandler.stopEvents(this);
		setState(GroupState.DEACTIVE);
		// the event thread has stopped: the listeners hear of DEACTIVE here
		fireEvents();
	}

	void removeItemInternal(String name) {
		// getItem gives null for an unknown name, and removeFromItems ignores null, so that case
		// does nothing.
		removeFromItems(getItem(name));
	}

	void removeItemByKeyInternal(String key) {
		removeFromItems(getItemByKey(key));
	}

	void removeAllItemsInternal() {
		// lastChanges is cleared with the items so it keeps no entry for a removed item.
		items.removeAllElements();
		lastChanges.clear();
	}

	private void removeFromItems(Item item) {
		if (item != null) {
			items.removeElement(item);
			lastChanges.remove(item);
		}
	}

	void setModeInternal(String modeName) throws InvalidModeException {
		// The mode is created first; if createMode throws, both the old mode and its name stay.
		this.mode = dataSource.createMode(modeName, this);
		this.modeName = modeName;
	}

	/**
	 * @return the items read: all items but those that the ItemIO could not read
	 */
	Vector readItemsInternal() throws CommunicationException {
		// Two separate copies are made: read is returned and the other goes to the ItemIO. With
		// items A, B, C and failed [B], the result is [A, C]; a null failed list means every item
		// was read.
		Vector read = getItemVector();
		Vector failed = mode.getItemIO().read(getItemVector());
		if (failed != null) {
			read.removeAll(failed);
		}
		return read;
	}

	/**
	 * @return the items not written
	 */
	Vector writeItemsInternal() throws CommunicationException {
		Vector failed = mode.getItemIO().write(getItemVector());
		// A null result becomes an empty Vector, so callers never have to test for null.
		return failed == null ? new Vector() : failed;
	}

	void asyncReadItemsInternal(AsyncGroupListener listener) {
		new GroupReadItemsHandler().startCommand(this, listener);
	}

	void asyncWriteItemsInternal(AsyncGroupListener listener) {
		new GroupWriteItemsHandler().startCommand(this, listener);
	}

	Vector getItemVector() {
		// A copy, so callers may iterate while items are added or removed.
		return new Vector(items);
	}

	// ---------------------------------------------------------------- item checks

	void checkItemName(String itemName) throws InstantiationException {
		// Rejects a name that ParamChecker.isNull flags, or one that an item of this group already
		// has.
		if (ParamChecker.isNull(itemName) || getItem(itemName) != null) {
			throw itemError("name '" + itemName + "' is not valid or exists already");
		}
	}

	void checkItemArrayLength(int arrayLength) throws InstantiationException {
		// An item holds at least one element, so 0 or a negative length is refused.
		if (arrayLength < 1) {
			throw itemError("array length " + arrayLength + " is not valid");
		}
	}

	void checkItemKey(String key) throws InstantiationException {
		// A null key is always allowed; only a key already held by an item here is refused.
		if (key != null && getItemByKey(key) != null) {
			throw itemError("key '" + key + "' exists already");
		}
	}

	/**
	 * Returns the exception instead of throwing it, so callers write throw itemError(...); the
	 * message is logged as a warning first.
	 */
	private InstantiationException itemError(String reason) {
		String msg = "GenericGroup: Item " + reason + " in group " + paramString() + "!";
		logger.warn(msg);
		return new InstantiationException(msg);
	}

	// ---------------------------------------------------------------- items

	public DataSource getDataSource() {
		return dataSource;
	}

	/**
	 * The item must be a GenericItem, else the cast throws ClassCastException; it is bound to this
	 * group and then appended.
	 */
	public void addItem(Item item) {
		((GenericItem) item).setGroup(this);
		items.addElement(item);
	}

	private Item newItem(String name, String sourceName, DataType dataType, int arrayLength,
			int dataLength, String access, String key, ValueCustomizer customizer,
			String valueFormat) throws InstantiationException, ItemException {
		// ItemIO.initItem runs before the item is added, so an item whose setup throws never joins
		// the group.
		GenericItem item = new GenericItem(this, name, sourceName, dataType, arrayLength,
				dataLength, access, key, customizer, valueFormat);
		mode.getItemIO().initItem(item);
		items.addElement(item);
		return item;
	}

	public Item createItem(String name, String sourceName, DataType dataType, int arrayLength,
			int dataLength, String access, String valueFormat)
			throws InstantiationException, ItemException {
		// The overloads without a key or customizer pass null for them.
		return newItem(name, sourceName, dataType, arrayLength, dataLength, access, null, null,
				valueFormat);
	}

	public Item createItem(String name, String sourceName, DataType dataType, int arrayLength,
			int dataLength, String access, ValueCustomizer customizer, String valueFormat)
			throws InstantiationException, ItemException {
		return newItem(name, sourceName, dataType, arrayLength, dataLength, access, null,
				customizer, valueFormat);
	}

	public Item createItem(String name, String sourceName, DataType dataType, int arrayLength,
			int dataLength, String access, String key, String valueFormat)
			throws InstantiationException, ItemException {
		return newItem(name, sourceName, dataType, arrayLength, dataLength, access, key, null,
				valueFormat);
	}

	public Item createItem(String name, String sourceName, DataType dataType, int arrayLength,
			int dataLength, String access, String key, ValueCustomizer customizer,
			String valueFormat) throws InstantiationException, ItemException {
		return newItem(name, sourceName, dataType, arrayLength, dataLength, access, key,
				customizer, valueFormat);
	}

	/** The leading class name is a hint only: the items are always GenericItems. */
	public Item createItem(String className, String name, String sourceName, DataType dataType,
			int arrayLength, int dataLength, String access, String valueFormat)
			throws InstantiationException, ItemException {
		return createItem(name, sourceName, dataType, arrayLength, dataLength, access,
				valueFormat);
	}

	public Item createItem(String className, String name, String sourceName, DataType dataType,
			int arrayLength, int dataLength, String access, ValueCustomizer customizer,
			String valueFormat) throws InstantiationException, ItemException {
		return createItem(name, sourceName, dataType, arrayLength, dataLength, access,
				customizer, valueFormat);
	}

	public Item createItem(String className, String name, String sourceName, DataType dataType,
			int arrayLength, int dataLength, String access, String key, String valueFormat)
			throws InstantiationException, ItemException {
		return createItem(name, sourceName, dataType, arrayLength, dataLength, access, key,
				valueFormat);
	}

	public Item createItem(String className, String name, String sourceName, DataType dataType,
			int arrayLength, int dataLength, String access, String key,
			ValueCustomizer customizer, String valueFormat)
			throws InstantiationException, ItemException {
		return createItem(name, sourceName, dataType, arrayLength, dataLength, access, key,
				customizer, valueFormat);
	}

	public Item createItem(ItemData data) throws InstantiationException, ItemException {
		// The ItemData builds the item against this group itself.
		return data.createItem(this);
	}

	/** Creates the item of the data source's item pool that has this name. */
	public Item createItem(String name) throws InstantiationException, ItemException {
		// A name missing from the pool is logged and thrown as InstantiationException.
		ItemData data = dataSource.getItemPool().getItemData(name);
		if (data == null) {
			throw itemError("'" + name + "' is not in the item pool");
		}
		return createItem(data);
	}

	public Item getItem(String name) {
		// Linear search by exact name; the first match wins, and no match gives null.
		for (int i = 0; i < items.size(); i++) {
			Item item = (Item) items.elementAt(i);
			if (item.getName().equals(name)) {
				return item;
			}
		}
		return null;
	}

	public Item getItemByKey(String key) {
		for (int i = 0; i < items.size(); i++) {
			Item item = (Item) items.elementAt(i);
			// A null key matches nothing, not even items whose key is null.
			if (key != null && key.equals(item.getKey())) {
				return item;
			}
		}
		return null;
	}

	public Enumeration getItems() {
		return getItemVector().elements();
	}

	public Item[] getItemsArr() {
		// A snapshot array; changing it does not touch the group.
		return (Item[]) items.toArray(new Item[items.size()]);
	}

	// ---------------------------------------------------------------- names, mode, state

	public Mode getMode() {
		return mode;
	}

	public String getModeName() {
		return modeName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) throws InstantiationException {
		// If checkGroupName throws, the name stays unchanged.
		dataSource.checkGroupName(name);
		this.name = name;
	}

	public GroupState getState() {
		return groupState;
	}

	public void setState(GroupState newState) {
		// Setting the current state again does nothing, so stateChanged marks only real
		// transitions. ACTIVE maps to the activated object, ERROR to the error object, and any
		// other value to the deactivated one.
		if (!newState.equals(groupState)) {
			groupState = newState;
			state = newState.equals(GroupState.ACTIVE) ? activatedState
					: newState.equals(GroupState.ERROR) ? errorState : deactivatedState;
			stateChanged = true;
		}
	}

	public void setStateChanged(boolean changed) {
		// Lets a caller raise or clear the flag without changing the state.
		stateChanged = changed;
	}

	public boolean hasStateChanged() {
		return stateChanged;
	}

	public void setGroupUpdated(boolean updated) {
		groupUpdated = updated;
	}

	public boolean hasGroupUpdated() {
		return groupUpdated;
	}

	public void resetQuality() {
		// Marks every item's cached quality BAD, so stale values show as such once dispose calls
		// this.
		for (int i = 0; i < items.size(); i++) {
			((ItemInternal) items.elementAt(i)).setCacheQuality(Quality.BAD);
		}
	}

	public void dispose() {
		// Only the observer is released and the qualities reset; items, listeners and parameters
		// stay.
		mode.getGroupObserver().dispose(this);
		resetQuality();
	}

	public String paramString() {
		return "name '" + name + "' mode '" + modeName + "' state '" + groupState + "'";
	}

	// ---------------------------------------------------------------- listeners and events

	public void addGroupListener(GroupListener listener) {
		// null and an already registered listener are ignored, so each listener is told of each
		// event once.
		if (listener != null && !listeners.contains(listener)) {
			listeners.addElement(listener);
		}
	}

	public void removeGroupListener(GroupListener listener) {
		listeners.removeElement(listener);
	}

	public void addGroupListener(GroupListenerChangedItems listener) {
		// Both kinds share one list; fireEvents tests instanceof to send the extra call.
		addGroupListener((GroupListener) listener);
	}

	public void removeGroupListener(GroupListenerChangedItems listener) {
		removeGroupListener((GroupListener) listener);
	}

	public void removeAllGroupListeners() {
		listeners.removeAllElements();
	}

	/**
	 * Sends groupStateChanged after a state change and groupUpdated after an update; a
	 * GroupListenerChangedItems also gets the items changed since the last update.
	 */
	public void fireEvents() {
		// The flags are copied and cleared before any listener runs, so a flag raised during a
		// callback survives for the next call instead of being lost.
		boolean changed = stateChanged;
		boolean updated = groupUpdated;
		stateChanged = false;
		groupUpdated = false;
		// Collected once per update, not once per listener, since collecting also records the
		// times it saw in lastChanges.
		Vector changedItems = updated ? collectChangedItems() : null;
		// A snapshot, so a listener may add or remove listeners during its callback.
		Object[] all = listeners.toArray();
		for (int i = 0; i < all.length; i++) {
			GroupListener listener = (GroupListener) all[i];
			// A failing listener is logged and skipped; the rest are still told.
			try {
				if (changed) {
					listener.groupStateChanged(this);
				}
				if (updated) {
					listener.groupUpdated(this);
					// Such a listener gets both groupUpdated calls, the plain one first.
					if (listener instanceof GroupListenerChangedItems) {
						((GroupListenerChangedItems) listener).groupUpdated(this, changedItems);
					}
				}
			} catch (Exception e) {
				logger.error("GenericGroup.fireEvents: Could not inform group listener: " + e);
			}
		}
	}

	private Vector collectChangedItems() {
		Vector changed = new Vector();
		for (int i = 0; i < items.size(); i++) {
			ItemInternal item = (ItemInternal) items.elementAt(i);
			long last = 0;
			// Takes the newest change time over all elements: element times 300, 900 and 500 give
			// 900.
			for (int j = 0; j < ((Item) item).getArrayLength(); j++) {
				last = Math.max(last, item.getLastTimeValueChanged(j));
			}
			// put stores the new time and returns the one seen before, or null the first time.
			Long seen = (Long) lastChanges.put(item, Long.valueOf(last));
			// A first sighting counts only with a nonzero time; after that any difference counts.
			// Times 0, 500, 500 and 700 on four updates report the item on the second and fourth.
			if (seen == null ? last != 0 : seen.longValue() != last) {
				changed.addElement(item);
			}
		}
		return changed;
	}

	// ---------------------------------------------------------------- properties, parameters

	public void addProperty(String key, String value) {
		// Hashtable throws NullPointerException on a null key or value.
		properties.put(key, value);
	}

	public void removeProperty(String key) {
		properties.remove(key);
	}

	public String getProperty(String key) {
		return (String) properties.get(key);
	}

	public Enumeration getPropertyNames() {
		return properties.keys();
	}

	/**
	 * POLLINGRATE and EVENTUPDATERATE, in ms; a running group takes a new rate at once.
	 */
	public void setParameter(String parameter, String value)
			throws InvalidParamException, InvalidParamValueException {
		// The name is checked against this group's table first; the value must then parse as an
		// int, so "250" works and "fast" throws InvalidParamValueException.
		ParamChecker.checkParameter(parameter, parameters, GenericGroup.class.getName());
		int rate;
		try {
			rate = Integer.parseInt(value);
		} catch (NumberFormatException e) {
			throw new InvalidParamValueException("GenericGroup.setParameter: '" + value
					+ "' is not a valid value of " + parameter + "!");
		}
		// Stored upper-cased and as the given text, so "pollingrate" and "POLLINGRATE" are one
		// entry; the new rate goes at once to the observer or to the event handler.
		String key = parameter.toUpperCase();
		parameters.put(key, value);
		if (key.equals("POLLINGRATE")) {
			mode.getGroupObserver().setPollingRate(rate);
		} else {
			eventHandler.setEventUpdateRate(rate);
		}
	}

	public String getParameter(String parameter) throws InvalidParamException {
		ParamChecker.checkParameter(parameter, parameters, GenericGroup.class.getName());
		// Upper-casing matches how setParameter stores its keys.
		return (String) parameters.get(parameter.toUpperCase());
	}

	public Enumeration getSupportedParameters() {
		return parameters.keys();
	}

	// ---------------------------------------------------------------- XML

	private void appendStart(StringBuffer sb, int indent) {
		// Leaves the group element open for the caller to close; parameter entries follow
		// Hashtable order, which is not fixed.
		XMLHelper.appendTabs(sb, indent);
		sb.append("<group name=\"").append(XMLHelper.escapeAttribute(name)).append("\" mode=\"")
				.append(XMLHelper.escapeAttribute(modeName)).append("\">\n");
		for (Enumeration e = parameters.keys(); e.hasMoreElements();) {
			String key = (String) e.nextElement();
			XMLHelper.appendTabs(sb, indent + 1);
			sb.append("<parameter name=\"").append(key).append("\" value=\"")
					.append(parameters.get(key)).append("\" />\n");
		}
	}

	public void appendXMLConfig(StringBuffer sb, int indent) {
		appendStart(sb, indent);
		XMLHelper.appendProperties(sb, properties, indent + 1);
		for (int i = 0; i < items.size(); i++) {
			Item item = (Item) items.elementAt(i);
			// Items held by the data source's pool are written as references by name, and the
			// others in full.
			if (dataSource.getItemPool().containsItem(item)) {
				XMLHelper.appendTabs(sb, indent + 1);
				sb.append("<itemref name=\"").append(XMLHelper.escapeAttribute(item.getName())).append("\" />\n");
			} else {
				((GenericItem) item).appendXMLConfig(sb, indent + 1);
			}
		}
		XMLHelper.appendTabs(sb, indent);
		sb.append("</group>\n");
	}

	public void appendXMLState(StringBuffer sb, int indent) {
		appendStart(sb, indent);
		// Unlike the config, the state lists every item's state and no properties.
		XMLHelper.appendXMLState(sb, items.elements(), indent + 1);
		XMLHelper.appendTabs(sb, indent);
		sb.append("</group>\n");
	}
}
