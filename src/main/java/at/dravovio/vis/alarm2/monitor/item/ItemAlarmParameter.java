package at.dravovio.vis.alarm2.monitor.item;

import at.dravovio.vis.alarm2.monitor.IAlarmParameter;
import at.dravovio.vis.dacc.Item;
import at.dravovio.vis.dacc.ItemData;

/**
 * <p>ItemAlarmParamter ist ein Container für Alarmparameter für die Klasse ItemAlarmSourceObserver.</p>
 * Diese ermöglicht es, dass das unterliegende ItemData dereferenziert werden kann.
 */
public class ItemAlarmParameter implements IAlarmParameter {
	
	private final ItemData itemData;
	
	private int index;
	
	private String dataSourceName;
	
	private String itemName;
	
	private final String id;
	
	//Ein Bitposition-Wert von -1 zeigt an, dass es sich nicht um ein BOOL array handelt
	private int bitPosition = -1;
	
	/** Prefix fuer ITEMLISTE - id's */
	public static String GROUP_PREFIX = "ITEMALARMPARAM_";

	/**
	 * Neue Instanz eines ItemAlarmParameter den unterliegenden ItemData
	 * 	(nimmt index=0)
	 * 
	 * @param dataSourceName datasource dem der ItemData zugeordnet werden kann
	 * @param itemData dereferenzierte ItemData des ItemData
	 */
	public ItemAlarmParameter (String dataSourceName, ItemData itemData) {
		// Index 0 and bitPosition -1 mean the first array element of a non-BOOL array.
		this (dataSourceName, itemData, 0, -1);
	}

	/**
	 * Neue Instanz eines ItemAlarmParameter den unterliegenden ItemData
	 * 
	 * @param dataSourceName datasource dem der ItemData zugeordnet werden kann
	 * @param itemData dereferenzierte ItemData des ItemData
	 * @param index Index im array des Items
	 * @param bitPosition Bitposition, -1 wenn es sich nicht um ein BOOL Array handelt
	 */
	public ItemAlarmParameter (String dataSourceName, ItemData itemData, int index, int bitPosition) {
		this.dataSourceName = dataSourceName;
		this.itemData = itemData;
		// itemData must not be null. Its name is read once here and goes into the id.
		this.itemName = itemData.getName();
		this.index = index;
		this.bitPosition = bitPosition;
		this.id = new StringBuffer().append(dataSourceName).append("@").append(GROUP_PREFIX).append("@")
		.append(this.itemName).toString();
	}

	/**
	 * Neue Instanz eines ItemAlarmParameter aus einem bestehenden Item
	 * 
	 * @param item Item, aus dem Datenquelle, Name und ItemData uebernommen werden
	 */
	public ItemAlarmParameter (Item item) {
		// This constructor leaves index 0 and bitPosition -1 from the field defaults.
		this.dataSourceName = item.getGroup().getDataSource().getName();
		this.itemName = item.getName();
		this.itemData = item.createItemData();
		this.id = new StringBuffer().append(dataSourceName).append("@").append(GROUP_PREFIX).append("@")
		.append(itemName).toString();
	}

	/**
	 * Liefert die dereferenzierte ItemData
	 * @return ItemData
	 */
	public ItemData getItemData() {
		return itemData;
	}
	
	/**
	 * Liefert den Index im array des Items
	 * @return int
	 */
	public int getItemIndex() {
		return index;
	}

	/**
	 * Liefert die Bitposition des Items
	 * @return int
	 * Ein Wert von -1 zeigt an, dass es sich nicht um ein BOOL Array handelt
	 */
	public int getBitPosition() {
		return bitPosition;
	}
	/**
	 * Gleichheitspruefung von zwei ItemAlarm - Objekten.
	 * 
	 * <p>Gleichheit ist gegeben, wenn die von beiden bzw. einem der Objekte
	 * zurueckgelieferten id's gleich sind.</p>
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 * @return boolean
	 * @param o java.lang.Object
	 */
	public boolean equals(Object o) {
		if (o instanceof ItemAlarmParameter) {
			return this.getID().equals(((ItemAlarmParameter) o).getID());
		}
		return false;
	}

	/**
	 * Liefert den Hashcode des Objektes.
	 *
	 * <p>Der Hashcode entspricht dem Haschcode der id des Objektes.</p>
	 *
	 * @return int
	 */
	public int hashCode() {
		return this.getID().hashCode();
	}

	/**
	 * Liefert die eindeutige id des ItemAlarmParameter - Objektes
	 * @return String
	 */
	public String getID() {
		return id;
	}
	
	public IAlarmParameter copy() {
		// The copy keeps this object's index and bitPosition. The id, and so equality, stays the same.
		return new ItemAlarmParameter(this.dataSourceName, this.itemData, this.index, this.bitPosition);
	}

}
