/*
 * Declares what a virtual group offers: making, finding and removing its items, switching it on
 * and off, choosing a mode, registering listeners, and reading or writing all its items either
 * blocking or through an AsyncGroupListener. The super-interfaces add XML configuration and state
 * output, parameters and properties. In the shown state classes, removal by name or key or of all
 * items, mode changes and reads and writes are refused while the group is active and handed to the
 * group while it is deactivated.
 */
package at.dravovio.vis.dacc;

import at.dravovio.util.Configurable;
import at.dravovio.util.IPropertyCapable;
import at.dravovio.util.xml.XMLConfigPersistable;
import at.dravovio.util.xml.XMLStatePersistable;
import at.dravovio.vis.dacc.value.DataType;
import at.dravovio.vis.dacc.value.ValueCustomizer;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * An interface to interact with virtual groups. A virtual group is an abstract
 * representation of a real physical hardware-group.
 */
public interface Group extends XMLConfigPersistable, XMLStatePersistable,
                               Configurable, IPropertyCapable {
    DataSource getDataSource();
    void addItem(Item item);
    /**
     * Eight of the ten createItem overloads differ in whether a leading key, a description or a
     * ValueCustomizer is given; one takes an ItemData and one only an address, and each may fail
     * with InstantiationException or ItemException.
     */
    Item createItem(String address, String name, DataType dataType,
                    int quality, int timestamp, String unit, String extra)
                    throws InstantiationException, ItemException;
    Item createItem(String address, String name, DataType dataType,
                    int quality, int timestamp, String unit,
                    ValueCustomizer customizer, String extra)
                    throws InstantiationException, ItemException;
    Item createItem(String address, String name, DataType dataType,
                    int quality, int timestamp, String unit,
                    String description, String extra)
                    throws InstantiationException, ItemException;
    Item createItem(String address, String name, DataType dataType,
                    int quality, int timestamp, String unit,
                    String description, ValueCustomizer customizer,
                    String extra)
                    throws InstantiationException, ItemException;
    Item createItem(String key, String address, String name, DataType dataType,
                    int quality, int timestamp, String unit, String extra)
                    throws InstantiationException, ItemException;
    Item createItem(String key, String address, String name, DataType dataType,
                    int quality, int timestamp, String unit,
                    ValueCustomizer customizer, String extra)
                    throws InstantiationException, ItemException;
    Item createItem(String key, String address, String name, DataType dataType,
                    int quality, int timestamp, String unit, String description,
                    String extra)
                    throws InstantiationException, ItemException;
    Item createItem(String key, String address, String name, DataType dataType,
                    int quality, int timestamp, String unit,
                    String description, ValueCustomizer customizer,
                    String extra)
                    throws InstantiationException, ItemException;
    Item createItem(ItemData data)
                    throws InstantiationException, ItemException;
    Item createItem(String address)
                    throws InstantiationException, ItemException;
    Item getItem(String name);
    Item getItemByKey(String key);
    /**
     * The shown active state refuses removal by name, by key and of all items with
     * IsConnectedException, while the deactivated state forwards these to the group.
     */
    void removeItem(String name) throws IsConnectedException;
    void removeItemByKey(String key) throws IsConnectedException;
    void removeItem(Item item) throws IsConnectedException;
    void removeAllItems() throws IsConnectedException;
    /**
     * GroupEventHandler casts every element of this enumeration to ItemInternal, so items of an
     * event-driven group must implement it.
     */
    Enumeration getItems();
    Item[] getItemsArr();
    /**
     * In the shown states, switching on from deactivated first checks the data source connection,
     * switching off from active calls the group's deactivate, and asking for the current state
     * again is only reported.
     */
    void setActive(boolean active)
                   throws IOException, CommunicationException;
    boolean isActive();
    void setMode(String mode) throws InvalidModeException,
                                     IsConnectedException;
    String getModeName();
    String getName();
    void setName(String name) throws InstantiationException;
    GroupState getState();
    void addGroupListener(GroupListener listener);
    void removeGroupListener(GroupListener listener);
    void addGroupListener(GroupListenerChangedItems listener);
    void removeGroupListener(GroupListenerChangedItems listener);
    void removeAllGroupListeners();
    /**
     * Used in log and exception messages to identify the group.
     */
    String paramString();
    Vector readItems() throws CommunicationException;
    /**
     * GroupReadItemsHandler is one such path: it reads on its own thread and calls the listener's
     * groupItemsRead once, with the read vector or, on failure, the group's full item vector.
     */
    void asyncReadItems(AsyncGroupListener listener)
                        throws CommunicationException;
    Vector writeItems() throws CommunicationException;
    void asyncWriteItems(AsyncGroupListener listener)
                         throws CommunicationException;
}
