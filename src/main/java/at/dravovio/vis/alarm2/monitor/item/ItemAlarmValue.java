package at.dravovio.vis.alarm2.monitor.item;

import at.dravovio.sys.log.Category;
import at.dravovio.vis.alarm2.monitor.IAlarmValue;
import at.dravovio.vis.dacc.CommunicationException;
import at.dravovio.vis.dacc.Group;
import at.dravovio.vis.dacc.Item;
import at.dravovio.vis.dacc.ItemException;
import at.dravovio.vis.dacc.ReadMode;
import at.dravovio.vis.dacc.value.Value;

/**
 * <p>Container für das aktuelle ItemAlarmValue</p>
 */
public class ItemAlarmValue implements IAlarmValue {

    private Category logger = Category.getInstance(ItemAlarmValue.class);

	/** Das Item des aktuellen Wertes */
	private Item item;

	/** Die aktuellen Itemwerte */
	private Value[] values;

	/** Gruppe, in der sich das Item befindet */
	private Group group;

	/** Der Name der Datenquelle, in der das Item liegt */
	private String dataSourceName;

    /** Der aktuelle Zeitstempel */
    private long timeStamp = 0;
    
	/** Prefix fuer ITEMLISTEN - id's */
	public static String GROUP_PREFIX = "ITEMALARMPARAM_";

	/**
	 * Neue Instanz eines ItemAlarmValue.
	 * 
	 * @param item Item, welches diesem ItemAlarm zugrunde liegt
	 */
	public ItemAlarmValue(Item item) {
		this.item = item;
		this.group = item.getGroup();
		// The data source name is captured once, so getID stays fixed for this value.
		this.dataSourceName = item.getGroup().getDataSource().getName();
	}

	/**
	 * Liefert die diesem Objekt zugrundeliegende Item.
	 * 
	 * @return at.dravovio.vis.dacc.Item
	 */
	public Item getItem() {
		return item;
	}
    
	/**
	 * Aktualisiert den aktuell abgefragten Wert des Items aus dem Cache.
	 */
	public boolean updateValue() {
		try {
			// On either exception false is returned, so the caller does not evaluate the previous
			// values again. The error is logged.
			values = item.readArray(ReadMode.FROM_CACHE);
			return true;
		} catch (CommunicationException e) {
            StringBuffer sb = new StringBuffer();
            sb.append("ItemAlarmValue.updateValue: ");
            sb.append("Could not update value from item '").append(item.getName()).append("' ");
            sb.append("(Communication exception)!");
            sb.append(" Cause: ").append(e.getMessage());
            logger.error(sb.toString());
		} catch (ItemException e) {
            StringBuffer sb = new StringBuffer();
            sb.append("ItemAlarmValue.updateValue: ");
            sb.append("Could not update value from item '").append(item.getName()).append("' ");
            sb.append("(Item exception)!");
            sb.append(" Cause: ").append(e.getMessage());
            logger.error(sb.toString());
		}
		return false;
	}
	
	/**
	 * Liefert den aktuellen Itemwert an der spezifizierten Arraystelle zurueck.
	 * 
	 * @param subIndex Index im Array
	 * @return Value <code>null</code>, wenn Index nicht innerhalb Array - Grenzen
	 */
	public Value getValue(int subIndex) {
   	    // The bounds come from item.getArrayLength, not values.length. At least one successful
   	    // updateValue is needed first, otherwise values is null.
   	    if ((subIndex < 0) || (subIndex >= item.getArrayLength())) return null;
		return values[subIndex];
	}

	/**
	 * Liefert die Gruppe, welche dem Item dieses ItemAlarm zugeordnet wurde.
	 * 
	 * @return Group
	 */
	public Group getGroup() {
		return group;
	}

	/**
	 * Vergleichsmethode von ItemAlarmValue - Objekten.
	 * 
	 * <p>Gleichheit ist gegeben, wenn die id's beider Objekte gleich sind.</p>
	 * 
	 * @param o Objekt, welches mit diesem verglichen werden soll
	 * @return boolean
	 */
	public boolean equals(Object o) {
		if (o instanceof ItemAlarmValue) {
			return this.getID().equals(((ItemAlarmValue) o).getID());
		}
		return false;
	}

	/**
	 * Liefert den Hashcode des Objektes zurueck.
	 * 
	 * <p>Der Hashcode entspricht dem Haschcode der id des Objektes.</p>
	 * 
	 * @return int
	 */
	public int hashCode() {
		// This is consistent with equals because both use getID.
		return this.getID().hashCode();
	}

	/**
	 * Liefert die eindeutige id des ItemAlarmValue - Objektes zurueck.
	 * 
	 * @return String
	 */
	public String getID() {
		// Rebuilt on every call. The form "dataSourceName@ITEMALARMPARAM_@itemName" must match
		// ItemAlarmParameter's id, because condition lists are looked up by it.
		return new StringBuffer().append(dataSourceName).append("@").append(GROUP_PREFIX).append("@")
				.append(this.item.getName()).toString();
	}
	
    /**
     * Liefert den Namen der zugrundeliegenden Gruppe zurueck
     * @return String
     */
    public String getGroupName() {
        return this.group.getName();
    }

    /**
     * Liefert den Zeitstempel des aktuellen Wertes zurueck
     * @return long
     */
    public long getTimeStamp() {
        return this.timeStamp;
    }

    /**
     * Setzt den Zeitstempel des aktuellen Wertes.
     * @param timeStamp
     */
    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
