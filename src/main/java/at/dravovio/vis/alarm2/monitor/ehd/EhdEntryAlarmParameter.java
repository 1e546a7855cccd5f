package at.dravovio.vis.alarm2.monitor.ehd;

import at.dravovio.vis.alarm2.monitor.IAlarmParameter;

/**
 * <p>Ein EhdEntryAlarmParameter spezifiziert den identifizierenden Datensatz eines EHD 
 * Eintrags mittels eines EhdEntryKey</p>
 * 
 * @see at.dravovio.vis.alarm2.monitor.ehd.EhdEntryKey
 */
public class EhdEntryAlarmParameter implements IEhdAlarmParameter {
	private final String id;

	private final EhdEntryKey ehdEntryKey;

	/** Prefix fuer EHD Parameter id's */
	public static String EHD_PREFIX = "EHDALARMPARAM_";

	public EhdEntryAlarmParameter(EhdEntryKey key) {
		this.ehdEntryKey = key;
		// The id is built once here from the key. equals and hashCode depend only on it, and
		// EhdEntryKey offers no setters, so it stays fixed.
		this.id = key.getID();
	}
	
	/**
	 * Gleichheitspruefung von zwei EhdEntryAlarmParameter - Objekten. <p>Gleichheit ist gegeben, wenn die von beiden bzw. einem der Objekte
	 * zurueckgelieferten id's gleich sind.</p>
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 * @return boolean
	 * @param o java.lang.Object
	 */
	public boolean equals(Object o) {
		 // Only another EhdEntryAlarmParameter can be equal. An EhdListAlarmParameter whose id
		 // string matches still compares unequal.
		 if (o instanceof EhdEntryAlarmParameter) {
            return this.getID().equals(((EhdEntryAlarmParameter)o).getID());
        }
        return false;
	}
	
	/**
	 * Liefert den Hashcode des Objektes. <p>Der Hashcode entspricht dem Haschcode der id des Objektes.</p>
	 * 
	 * @return int
	 */
	public int hashCode() {
		 return this.id.hashCode();
	}
	
	/**
	 * <p>Liefert die eindeutige id des EhdEntryAlarmParameter - Objektes</p>
	 * @return String
	 */
	public String getID() {
		return id;
	}

	/**
	 * Liefert den identifizierenden EhdEntryKey innerhalb des Parameters.<p>Ein EhdEntryKey ist der eindeutige Identifizierer eines EHD - 
	 * Eintrages.</p>
	 * 
	 * @return EhdEntryKey
	 */
	public EhdEntryKey getEhdData() {
		return ehdEntryKey;
	}
	
	public int getListId() {
		return getEhdData().getListID();
	}

	public IAlarmParameter copy() {
		// The copy shares the same key instance and therefore has the same id, so it is equal to
		// this object.
		return new EhdEntryAlarmParameter(ehdEntryKey);
	}

}
