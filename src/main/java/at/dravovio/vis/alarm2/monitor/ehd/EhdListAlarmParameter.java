package at.dravovio.vis.alarm2.monitor.ehd;

import at.dravovio.vis.alarm2.monitor.IAlarmParameter;

/** 
 * Ein EhdListAlarmParameter spezifiziert eine EHD-Liste in einer Datenquelle.
 *
 * @see at.dravovio.vis.alarm2.monitor.ehd.IEhdAlarmParameter
 */
public class EhdListAlarmParameter implements IEhdAlarmParameter {
	
    private final String id;
    private final String datasource;
    private final int listId;
    
 	/** Prefix fuer EHDListe - id's */
	public static String EHD_PREFIX = "EHDALARMPARAM_";
  
    /**
     * Neue Instanz eines EhdListAlarmParams auf der angegebenen Datenquelle UND
     * innerhalb der spezifizierten EHD - Liste.
     * @param datasource String
     * @param listId int
     */
    public EhdListAlarmParameter(String datasource, int listId) {
        this.datasource = datasource;
        this.listId = listId;
        // The id has the form "datasource@listId", e.g. "ds@3". Equality and hashing depend on it
        // alone.
        this.id = new StringBuffer().append(this.datasource).append("@").append(this.listId).toString();
    }
    
    /**
	 * Gleichheitspruefung von zwei EhdListAlarmParameter - Objekten. <p>Gleichheit ist gegeben, wenn die von beiden bzw. einem der Objekte
	 * zurueckgelieferten id's gleich sind.</p>
     * @param o Object
     * @return boolean
     */
    public boolean equals(Object o) {
        // Only another EhdListAlarmParameter can be equal. EhdEntryAlarmParameter or
        // EhdListAppNameAlarmParameter objects with the same id string do not match.
        if (o instanceof EhdListAlarmParameter) {
            return this.getID().equals(((EhdListAlarmParameter)o).getID());
        }
        return false;
    }

	/**
	 * Liefert den Hashcode des Objektes. <p>Der Hashcode entspricht dem Haschcode der id des Objektes.</p>
	 */
    public int hashCode() {
        return this.getID().hashCode();
    }
    
    /**
	 * <p>Liefert die eindeutige id des EhdListAlarmParameter - Objektes</p>
     * @return String
     */
    public String getID() {
        return this.id;
    }

	/**
	 * Liefert die identifizierende Datenquelle.
	 * 
	 * @return String
	 */
    public String getDatasource() {
        return this.datasource;
    }

    /**
     * Liefert die spezifizierte ListId.
     * @return int
     */
    public int getListId() {
        return this.listId;
    }
    
    public IAlarmParameter copy() {
        // The copy is built from the same datasource and listId, so it has the same id and is
        // equal to this object.
        return new EhdListAlarmParameter(this.datasource, this.listId);
    }
}
