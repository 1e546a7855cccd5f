package at.dravovio.vis.alarm2.monitor.ehd;

import at.dravovio.vis.alarm2.monitor.IAlarmParameter;

/**
 * Spezifiziert eine EHD-Liste in einer Datenquelle, gefiltert nach einem Applikationsnamen.
 */
public class EhdListAppNameAlarmParameter implements IEhdAlarmParameter {
    private final String id;

    private final String datasource;

    private final int listId;
    
    private final String appName;

	/** Prefix fuer EHDListeFilterAppname - id's */
	public static String EHD_PREFIX = "EHDALARMPARAM_";

	public EhdListAppNameAlarmParameter(String datasource, int listId, String appName) {
		this.datasource = datasource;
		this.listId = listId;
		this.appName = appName;
		// The id has the form "datasource@listId@appName", e.g. "ds@3@APP". Unlike EhdEntryKey,
		// appName is not cut to 8 characters, and a null appName appears as "null".
		this.id = new StringBuffer().append(this.datasource).append("@").append(this.listId).append("@").append(this.appName)
				.toString();
	}

	/**
	 * Gleichheitspruefung von zwei EhdListAppNameAlarmParameter - Objekten. <p>Gleichheit ist gegeben, wenn die von beiden bzw.
	 * einem der Objekte zurueckgelieferten id's gleich sind.</p>
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 * @return boolean
	 * @param o java.lang.Object
	 */
	public boolean equals(Object o) {
		// Only another EhdListAppNameAlarmParameter can be equal, even if an object of another
		// parameter class yields the same id string.
		if (o instanceof EhdListAppNameAlarmParameter) {
			return this.getID().equals(((EhdListAppNameAlarmParameter) o).getID());
		}
		return false;
	}

	/**
	 * Liefert den Hashcode des Objektes.
	 * 
	 * @return int
	 */
	public int hashCode() {
		return this.getID().hashCode();
	}

	/**
	 * <p>Liefert die eindeutige id des EhdListAppNameAlarmParameter - Objektes</p>
	 * 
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
	 * 
	 * @return int
	 */
	public int getListId() {
		return this.listId;
	}
    
    /**
     * Liefert den spezifizierten Applikationsnamen.
     * @return String
     */
    public String getAppName() {
        return this.appName;
    }

	public IAlarmParameter copy() {
		// The copy has the same three fields and hence the same id, so it is equal to this object.
		return new EhdListAppNameAlarmParameter(this.datasource, this.listId, this.appName);
	}

}
