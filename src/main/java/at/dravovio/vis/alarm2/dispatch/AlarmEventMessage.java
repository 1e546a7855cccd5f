/*
 * Holds one alarm protocol entry as values in a list, stored in the order of a fixed key layout
 * that depends on the message type. The constructor picks the item or EHD layout and records the
 * type, and every later get or set translates a key into its position in that layout. Keys that
 * the chosen layout lacks are dropped by setValueForKey and read back as null. Typed readers such
 * as getTimestamp and isActive interpret the stored objects, which may be Longs and Integers from
 * the factory or plain Strings from the CSV loader.
 */
package at.dravovio.vis.alarm2.dispatch;

import java.util.ArrayList;

/**
 * Alarm 2000 Protokoll-Eintrag.
 */
public class AlarmEventMessage {
	/**
	 * The value stored under MESSAGETYPE; the constructor and the CSV loader compare against
	 * exactly these strings to choose a layout.
	 */
	public final static String MESSAGETYPE_ITEM = "ITEM_M";
	public final static String MESSAGETYPE_EHD = "EHD_M";

	/**
	 * The key strings are also matched, by equals, against CSV header names when the loader fills
	 * a message, so a column only loads if its header is spelled exactly like one of these values.
	 */
	public static final String PROPERTY_MESSAGETYPE = "MESSAGETYPE";
	public static final String PROPERTY_CONDITION_ID = "CONDITION_ID";
	public static final String PROPERTY_CONDITION_NAME = "CONDITION_NAME";
	public static final String PROPERTY_OLD_PRIORITY = "OLD_PRIORITY";
	public static final String PROPERTY_NEW_PRIORITY = "NEW_PRIORITY";
	public static final String PROPERTY_OLD_SYMBOLNAME = "OLD_SYMBOLNAME";
	public static final String PROPERTY_NEW_SYMBOLNAME = "NEW_SYMBOLNAME";
	public static final String PROPERTY_COMESTEXT = "COMESTEXT";
	public static final String PROPERTY_GOESTEXT = "GOESTEXT";
	public static final String PROPERTY_OLD_STATE = "OLD_STATE";
	public static final String PROPERTY_NEW_STATE = "NEW_STATE";
	public static final String PROPERTY_TIMESTAMP = "TIMESTAMP";
	public static final String PROPERTY_VALUE_ID = "VALUE_ID";
	public static final String PROPERTY_VALUE = "VALUE";
	public static final String PROPERTY_OLD_CATEGORY_KEY = "PROPERTY_OLD_CATEGORY_KEY";
	public static final String PROPERTY_NEW_CATEGORY_KEY = "PROPERTY_NEW_CATEGORY_KEY";

	public static final String PROPERTY_APPNAME = "APPNAME";
	public static final String PROPERTY_LISTID = "LISTNAME";
	public static final String PROPERTY_ERRORCODE = "ERRORCODE";
	public static final String PROPERTY_OPTIONALDATA = "OPTIONALDATA";
	public static final String PROPERTY_OPTIONALDATA_LEN = "OPTIONALDATA_LEN";
	public static final String PROPERTY_SUBNUMBER = "SUBNUMBER";
	public static final String PROPERTY_OPTIONS = "OPTIONS";
	public static final String PROPERTY_EHD_TIMESTAMP = "EHD_TIMESTAMP";
	public static final String PROPERTY_GROUP_NAME = "GROUP";
	public static final String PROPERTY_DATASOURCENAME = "DATASOURCENAME";

	/**
	 * The value at position i belongs to attributes[i]; the list is padded with nulls on demand,
	 * so it may be shorter than the layout.
	 */
	private ArrayList entries = new ArrayList();
	private String[] attributes;
	/**
	 * The item layout has 18 keys. Its first 16 keys sit at the same positions as in the EHD
	 * layout, so those shared fields have the same index in both message types.
	 */
	private static String[] ITEM_ATTRIBUTES = new String[] {
		PROPERTY_MESSAGETYPE,
		PROPERTY_TIMESTAMP,
		PROPERTY_CONDITION_ID,
		PROPERTY_CONDITION_NAME,
		PROPERTY_OLD_PRIORITY,
		PROPERTY_NEW_PRIORITY,
		PROPERTY_OLD_SYMBOLNAME,
		PROPERTY_NEW_SYMBOLNAME,
		PROPERTY_COMESTEXT,
		PROPERTY_GOESTEXT,
		PROPERTY_OLD_STATE,
		PROPERTY_NEW_STATE,
		PROPERTY_VALUE_ID,
		PROPERTY_VALUE,
		PROPERTY_OLD_CATEGORY_KEY,
		PROPERTY_NEW_CATEGORY_KEY,
		PROPERTY_GROUP_NAME,
		PROPERTY_DATASOURCENAME

	};

	/**
	 * The EHD layout has 24 keys: the 16 shared ones followed by 8 EHD-specific ones, with no
	 * GROUP or DATASOURCENAME.
	 */
	private static String[] EHD_ATTRIBUTES = new String[] {
		PROPERTY_MESSAGETYPE,
		PROPERTY_TIMESTAMP,
		PROPERTY_CONDITION_ID,
		PROPERTY_CONDITION_NAME,
		PROPERTY_OLD_PRIORITY,
		PROPERTY_NEW_PRIORITY,
		PROPERTY_OLD_SYMBOLNAME,
		PROPERTY_NEW_SYMBOLNAME,
		PROPERTY_COMESTEXT,
		PROPERTY_GOESTEXT,
		PROPERTY_OLD_STATE,
		PROPERTY_NEW_STATE,
		PROPERTY_VALUE_ID,
		PROPERTY_VALUE,
		PROPERTY_OLD_CATEGORY_KEY,
		PROPERTY_NEW_CATEGORY_KEY,
		PROPERTY_APPNAME,
		PROPERTY_LISTID,
		PROPERTY_ERRORCODE,
		PROPERTY_OPTIONALDATA,
		PROPERTY_OPTIONALDATA_LEN,
		PROPERTY_SUBNUMBER,
		PROPERTY_OPTIONS,
		PROPERTY_EHD_TIMESTAMP
	};

	/**
	 * Setting MESSAGETYPE last relies on attributes already being chosen; it lands at position 0
	 * in both layouts.
	 */
	public AlarmEventMessage(String messageType) {

		if(MESSAGETYPE_EHD.equals(messageType))
			this.attributes = EHD_ATTRIBUTES;
		else if(MESSAGETYPE_ITEM.equals(messageType))
			this.attributes = ITEM_ATTRIBUTES;

		setValueForKey(PROPERTY_MESSAGETYPE, messageType);
	}

	/**
	 * Returns a new array on every call, holding the union of both layouts (26 keys): the shared
	 * keys, then the EHD-only ones, then GROUP and DATASOURCENAME.
	 */
	public static String[] getAllAttributeIds() {
		return new String[]  {
		PROPERTY_MESSAGETYPE,
		PROPERTY_TIMESTAMP,
		PROPERTY_CONDITION_ID,
		PROPERTY_CONDITION_NAME,
		PROPERTY_OLD_PRIORITY,
		PROPERTY_NEW_PRIORITY,
		PROPERTY_OLD_SYMBOLNAME,
		PROPERTY_NEW_SYMBOLNAME,
		PROPERTY_COMESTEXT,
		PROPERTY_GOESTEXT,
		PROPERTY_OLD_STATE,
		PROPERTY_NEW_STATE,
		PROPERTY_VALUE_ID,
		PROPERTY_VALUE,
		PROPERTY_OLD_CATEGORY_KEY,
		PROPERTY_NEW_CATEGORY_KEY,
		PROPERTY_APPNAME,
		PROPERTY_LISTID,
		PROPERTY_ERRORCODE,
		PROPERTY_OPTIONALDATA,
		PROPERTY_OPTIONALDATA_LEN,
		PROPERTY_SUBNUMBER,
		PROPERTY_OPTIONS,
		PROPERTY_EHD_TIMESTAMP,
		PROPERTY_GROUP_NAME,
		PROPERTY_DATASOURCENAME};
	}

	/**
	 * @param key Property-ID des gesuchten Wertes.
	 * @return Wert als Objekt oder null wenn nicht gesetzt.
	 */
	public Object getValueForKey(String key) {
		if (key == null) {
			throw new IllegalArgumentException("Property ID is null!");
		}

		// Linear search for the key's position; for example "GROUP" on an EHD message finds
		// nothing and yields null, the same as an unset value.
		int index = -1;
		for (int i =0; i< attributes.length; i++) {
			if (attributes[i].equals(key)) {
				index = i;
				break;
			}
		}
		if (index==-1) {
			return null;
		}

		// Padding the list up to the index avoids an IndexOutOfBoundsException when nothing has
		// been stored at or beyond this position yet.
		while (entries.size() <= index) {
			entries.add(null);
		}

		return entries.get(index);
	}

	/**
	 * @param key Property-ID des zu setzenden PropertyWerts.
	 * @param value Zu setzender PropertyWert
	 */
	public void setValueForKey(String key, Object value) {
		// A key outside this layout is ignored without error, so setting GROUP on an EHD message
		// has no effect.
		for (int i =0; i< attributes.length; i++) {
			if (attributes[i].equals(key)) {
				setEntry(i, value);
				return;
			}
		}
	}

	/**
	 * @param key der Alaram-Property-ID
	 * @return String String-Representation des Item-Werts bzw. null wenn Wert nicht gesetzt.
	 */
	public String getStringValueForKey(String key) {
		if (key == null) {
			throw new IllegalArgumentException("Property ID is null!");
		}

		// Non-String values come back as their toString form, so a Long timestamp 42 becomes "42".
		Object value = getValueForKey(key);
		if (value != null) {
			return value.toString();
		}
		return null;
	}

	/**
	 * Produces the default Object text, one line separator, and then one "property: KEY; value:
	 * VALUE" segment per layout key in layout order, with unset values shown as "null".
	 */
	public String toString () {
		String newline = System.getProperty("line.separator");
		StringBuffer sb = new StringBuffer(super.toString());
		sb.append(newline);

		while (entries.size() <= attributes.length) {
			entries.add(null);
		}

		for (int i =0; i< attributes.length; i++) {
			String prop = attributes[i];

			Object valO = getValueForKey(prop);
			sb.append("property: ");
			sb.append(prop);
			sb.append("; ");
			sb.append("value: ");
			if(valO != null) {
				sb.append(valO.toString());
			} else {
				sb.append("null");
			}
		}
		return sb.toString();
	}

	/**
	 * @return String liefert die ID dieser Wertmeldung.
	 */
	public String getId() {
		// Items built by the factory hold a String here of the form valueId@itemIndex@bitPosition.
		Object id = getValueForKey(PROPERTY_VALUE_ID);
		if (id != null) {
			return (String) id;
		}
		return null;
	}

	/**
	 * @return <code>true</code> wenn diese Analrmmeldung ein Ereignis für den 'Alarm hat gekommen' war, <code>false</code> sonst.
	 */
	public boolean isActive() {
		Object newState = getValueForKey(PROPERTY_NEW_STATE);
		if (newState == null) {
			return false;
		}
		// A new state of 1 counts as active. The cast expects the Integer that the factory stores.
		return ((Integer) newState).intValue() == 1;
	}


	/**
	 * @return Timestamp
	 */
	public Long getTimestamp() {
		// The factory stores a Long, the CSV loader a String; both are parsed from their text. A
		// missing value gives "null", which throws NumberFormatException, and null is returned.
		try {
			return Long.valueOf(String.valueOf(getValueForKey(PROPERTY_TIMESTAMP)));
		} catch (NumberFormatException nfe) {
			return null;
		}
	}

	/**
	 * @param itemNumber Item-Nummer des gesuchten Wertes. (0-basiert)
	 * @param itemValue Zu setzender Item-Wert.
	 */
	private void setEntry(int itemNumber, Object itemValue) {
		// Callers pass positions found by the layout search, so the index is never below zero
		// there.
		if (itemNumber < 0) {
			return;
		}

		// Fills the gap with nulls so that set() can reach the index; setting position 5 on an
		// empty list first adds six nulls.
		while (entries.size() <= itemNumber) {
			entries.add(null);
		}
		entries.set(itemNumber, itemValue);
	}


}
