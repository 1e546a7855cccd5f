package at.dravovio.vis.alarm2.monitor.item;

import at.dravovio.sys.log.Category;
import at.dravovio.vis.alarm2.ITimestampServer;
import at.dravovio.vis.alarm2.detection.AlarmCondition;
import at.dravovio.vis.alarm2.dispatch.buffer.AlarmBufferContainer;
import at.dravovio.vis.alarm2.monitor.AbstractAlarmSourceObserver;
import at.dravovio.vis.alarm2.monitor.IAlarmParameter;
import at.dravovio.vis.dacc.CommunicationException;
import at.dravovio.vis.dacc.DataSource;
import at.dravovio.vis.dacc.DataSourceListener;
import at.dravovio.vis.dacc.Group;
import at.dravovio.vis.dacc.GroupListenerChangedItems;
import at.dravovio.vis.dacc.Item;
import at.dravovio.vis.dacc.ItemData;
import at.dravovio.vis.dacc.ItemPool;
import at.dravovio.vis.dacc.Project;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * <p>Beobachtet Items, deren Änderungen dann auf Bedingungen (Conditions) untersucht werden</p>
 */
public class ItemAlarmSourceObserver extends AbstractAlarmSourceObserver implements DataSourceListener {

    private Category logger = Category.getInstance(ItemAlarmSourceObserver.class);

    /** Default dataSource Gruppe*/
    public static String ALARM_GROUP_PREFIX = "ALARMGROUP_";
    
    /** Die Datenquelle für Item - Alarme */
    private final Group observedGroup;

    /** ItemPool der DataSource */
    private final ItemPool datasourceItemPool;
    
    /** Liste der zur Zeit beobachteten items */
    private ArrayList observedItems = new ArrayList();
    
	/** Existierende item alarm values */
	private Hashtable itemAlarmValues = new Hashtable();
    
    /** Zeitserver für Timestamps */
    private ITimestampServer timestampServer;

	/** Der Listener weiter unten für Events auf beobachtete Items */
	private AlarmItemsListener alarmItemsListener;

    /** Buffercontainer, der die gemeldeten Alarme weiterleitet */
    private AlarmBufferContainer alarmBufferContainer;
    
    private static final String VHD_POLLING_ALL_MODE = "at.dravovio.vis.dacc.proxy.m1.VhdPollingAllMode";
    
	/**
	 * Neue Instanz eines ItemAlarmSourceObserver.
	 * @param prj Das Datenquellen - Projekt, in dem die Datenquelle und die zu beobachtenden Items angelegt werden
	 * @param dataSourceName Name der Datenquelle, auf welcher dieser AlarmSourceObserver zu beobachtende Parameter verwaltet
	 * @param timestampServer Referenz auf einen Zeitgeber, dessen Zeitstempel in den Alarmen verwendet werden
	 * @param alarmBufferContainer Buffercontainer, an den die ausgewerteten Bedingungen gemeldet werden
	 */
	public ItemAlarmSourceObserver(Project prj, String dataSourceName, ITimestampServer timestampServer, AlarmBufferContainer alarmBufferContainer) throws InstantiationException {
		super();
        this.alarmBufferContainer = alarmBufferContainer;
        // The group is looked up or created before the listener exists. The listener is only
        // registered in start().
        this.observedGroup = createAlarmGroup(prj, dataSourceName);
        this.datasourceItemPool = getDatasourceItemPool(prj, dataSourceName);
        this.timestampServer = timestampServer;
    	this.alarmItemsListener = new AlarmItemsListener();
	}

    private ItemPool getDatasourceItemPool(Project prj, String dataSourceName) {
        return prj.getDataSource(dataSourceName).getItemPool();
    }

    private Group createAlarmGroup(Project prj, String dataSourceName) throws InstantiationException {
        // Every observer on the same data source uses the group named "ALARMGROUP_" plus the data
        // source name, e.g. "ALARMGROUP_ds". An existing group of that name is reused, not
        // recreated.
        String defaultGrpName = this.getDefaultDatasourceGroupName(dataSourceName);
        Group alarmGroup = prj.getDataSource(dataSourceName).getGroup(defaultGrpName);
        if (alarmGroup == null) {
            // VHD_POLLING_ALL_MODE is passed to createGroup as the group's mode.
            alarmGroup = prj.getDataSource(dataSourceName).createGroup(defaultGrpName, VHD_POLLING_ALL_MODE);
        }
        return alarmGroup;
    }

    private String getDefaultDatasourceGroupName(String dataSourceName) {
        StringBuffer sb = new StringBuffer();
        sb.append(ItemAlarmSourceObserver.ALARM_GROUP_PREFIX).append(dataSourceName);
        return sb.toString();
    }
    
    /**
     * <p> Build an Item for Group observation and return it </p>
     */
    private Item observeItemData(ItemData data) {
    	// An item already in the group under this name is returned as is, so the same ItemData
    	// never creates a second item.
    	Item existItem = this.observedGroup.getItem(data.getName());
    	if (existItem != null) {
	    	return existItem;
    	}
        // The pool entry is added only when none with that name exists. An existing entry is kept,
        // not replaced by data.
        if(datasourceItemPool.getItemData(data.getName()) == null) {
            this.datasourceItemPool.addItemData(data);            
        }
    	return data.createItem(this.observedGroup);
    }
    
    /**
     * start() des AlarmObservers
     * 
     * <ul>
     *   <li> aktiviert ausgewählte Group
     *   <li> DatasourceListener setzen
     *   <li> GroupListener setzen
     * </ul>
     * @see at.dravovio.vis.alarm2.monitor.AbstractAlarmSourceObserver#start()
     */
    public void start() throws CommunicationException, IOException {
        DataSource ds = this.observedGroup.getDataSource();
        // A group on a disconnected data source stays inactive here. dataSourceStateChanged
        // activates it once the state becomes "CONNECTED".
        if (ds.isConnected()) {
            this.observedGroup.setActive(true);
        }
        ds.addDataSourceListener(this);
        
        this.observedGroup.addGroupListener(alarmItemsListener);
    }

	/**
	 * Stoppt diesen Observer.
	 */
	public void stop() throws CommunicationException, IOException {
        // stop only detaches the listeners. The group keeps its active state and its items.
        this.observedGroup.removeGroupListener(alarmItemsListener);
        this.observedGroup.getDataSource().removeDataSourceListener(this);
	}

	protected final void addForObservation(IAlarmParameter param) {
        Item observedItem = observeItemData(((ItemAlarmParameter)param).getItemData());
        // Adding the same parameter twice yields the same Item, but the list then holds it twice.
        this.observedItems.add(observedItem);
    }

    Item[] getObservedItems(){
        return (Item[]) this.observedItems.toArray(new Item[this.observedItems.size()]);
    }
    
	/**
	 * Interner Listener zum Auswerten von Itemalarmen.
	 * <p>Alle geaenderten Items der beobachteten Gruppe werden mit den fuer sie
	 * registrierten Bedingungen geprueft.</p>
	 */
	private class AlarmItemsListener implements GroupListenerChangedItems {
		public void groupUpdated(Group group, Vector changedItems) {
        	// An empty update ends here, before any timestamp is fetched.
        	if (changedItems.size() == 0) return;
            // One timestamp is taken per update, so all items changed together carry the same
            // time.
            long timeStamp = timestampServer.getTimestamp();
            for (Iterator changedItemsIter = changedItems.iterator();changedItemsIter.hasNext();) {
                Item changedItem = (Item)changedItemsIter.next();
                ItemAlarmValue itemAlarmValue;
                // One ItemAlarmValue is kept per Item, created on its first change and reused
                // afterwards. Entries are never removed.
                if (itemAlarmValues.containsKey(changedItem)) {
                    itemAlarmValue = (ItemAlarmValue)itemAlarmValues.get(changedItem);
                } else {
                    itemAlarmValue = new ItemAlarmValue(changedItem);
                    itemAlarmValues.put(changedItem, itemAlarmValue);
                }
                itemAlarmValue.setTimeStamp(timeStamp);
                // An item that could not be read is not evaluated.
                if (!itemAlarmValue.updateValue()) continue;
                // A condition list must be registered under the value's id for every changed item,
                // or get returns null and iteration fails. Each condition's result is posted, in
                // list order.
                for (Iterator iterator = ((ArrayList)alarmConditions.get(itemAlarmValue.getID())).iterator(); iterator.hasNext(); ) {
                    AlarmCondition alarmCondition = (AlarmCondition)iterator.next();
                    alarmBufferContainer.postMessage(alarmCondition.evaluate(itemAlarmValue));
                }
            }
		}
        public void groupStateChanged(Group group) {
        }
        public void groupUpdated(Group group) {
        }
	}

	/**
	 * Aktiviert die beobachtete Gruppe, sobald die Datenquelle verbunden ist.
	 * 
	 * @see at.dravovio.vis.dacc.DataSourceListener#dataSourceStateChanged(DataSource)
	 */
	public void dataSourceStateChanged(DataSource dataSource) {
        // Only the exact state string "CONNECTED" triggers activation. A failure is logged and not
        // rethrown, so the group may stay inactive.
        if ("CONNECTED".equals(dataSource.getState())) {
            try {
				this.observedGroup.setActive(true);
			} catch (Exception e) {
                StringBuffer sb = new StringBuffer();
                sb.append("ItemAlarmSourceObserver.dataSourceStateChanged: ");
                sb.append("Could not set observed group active!");
                sb.append(" Cause: ").append(e.getMessage());
                logger.error(sb.toString());
                }
        }
    }
}
