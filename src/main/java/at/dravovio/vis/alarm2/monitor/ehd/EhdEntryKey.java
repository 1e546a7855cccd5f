package at.dravovio.vis.alarm2.monitor.ehd;

/**
 * Diese Klasse stellt einen eindeutigen Identifier (EhdEntryKey) fuer einen EHD - Eintrag her.
 * Wildcards sind beim EhdEntryKey zulaessig:
 * Bei appName = "*" wird die GroupID erzeugt:
 * <pre>
 * 			buffer.append(datasourceName);
 * 			buffer.append("@");
 * 			buffer.append(listID);
 * 			buffer.append("@");
 * 			buffer.append(errorCode);
 *          if (!isSubnbWildcarded()) {
 * 		    	buffer.append("@");
 *          	buffer.append(subNb);
 *          }
 * </pre>
 */
public class EhdEntryKey {
	private static final String APPNAME_WILDCARD = "*";
	private static final long SUBNB_WILDCARD = -1;
	private String datasourceName;
	private int listID;
	private String appName;
	private long errorCode;
	private long subNb;

	public EhdEntryKey(String datasourceName, int listID, String appName, long errorCode, long subNb) {
		this.datasourceName = datasourceName;
		this.listID = listID;
		// A null appName throws NullPointerException here. Names longer than 8 characters are cut,
		// e.g. "ApplicationX" becomes "Applicat", so keys that differ only after character 8 get
		// the same id.
		if(appName.length()>8){
			this.appName = appName.substring(0, 8);
		}else{
			this.appName = appName;
		}
		this.errorCode = errorCode;
		this.subNb = subNb;
	}

	public String getAppName() {
		return appName;
	}

	public String getDatasourceName() {
		return datasourceName;
	}

	public long getErrorCode() {
		return errorCode;
	}

	public int getListID() {
		return listID;
	}

	public long getSubNb() {
		return subNb;
	}
	
	/**
	 * Erzeugt einen String mit Trennzeichen; wildcarded Felder (appName, subNb) werden hierbei weggelassen.
	 * @see #removeWildcardedParts(String)
	 */
	public String getID() {
		// Fields are joined by '@'. With datasourceName "ds", listID 3, appName "APP", errorCode
		// 42 and subNb 7 the id is "ds@3@APP@42@7". With appName "*" and subNb -1 it is "ds@3@42".
		StringBuffer buffer = new StringBuffer("");
		buffer.append(datasourceName);
		buffer.append("@");
		buffer.append(listID);
		buffer.append("@");
		if (!isAppWildcarded()) {
			buffer.append(appName);
			buffer.append("@");
		}			
		buffer.append(errorCode);
		if (!isSubnbWildcarded()) {
			buffer.append("@");
			buffer.append(subNb);
		}			
		return buffer.toString();
	}
	
	private boolean isAppWildcarded() {
		return APPNAME_WILDCARD.equals(appName);
	}
	
	private boolean isSubnbWildcarded() {
		// A subNb of -1 always means "wildcard", so a real subNb of -1 cannot be keyed.
		return (subNb == SUBNB_WILDCARD);
	}

	/**
	 * Liefert <code>true</code> zurueck, wenn mind. ein Feld appName oder subNb wildcarded ist.
	 * @return boolean
	 */
	public boolean isWildcarded() {
		return isAppWildcarded() || isSubnbWildcarded();
	}

	/**
	 * Entfernt aus <code>source</code> die Felder, die wildcarded sind und liefert den ergebenden String zurueck.
	 * @param source String
	 * @return String
	 * @see #getID()
	 * <ul>
	 *   <li>Wenn subNb wildcarded ist, wird aus source das Endfeld (subNb) entfernt.
	 *   <li>Wenn appName wildcarded ist, wird aus source das dritte Feld (appName) entfernt
	 * </ul>
	 */
	public String removeWildcardedParts(String source) {
		String result = source;
		String wildcardedField = "@";
		int toDelIndex;
		if (result == null) return null;
		
		if (isSubnbWildcarded()) {
			// Everything from the last '@' onward is dropped. A source without '@' comes back
			// unchanged. For "ds@3@APP@42@7" this gives "ds@3@APP@42".
			toDelIndex = result.lastIndexOf(wildcardedField);
			if(toDelIndex > -1){
				result = result.substring(0, toDelIndex);
			}
		}
		
		if (isAppWildcarded()) {
			// This runs after the subNb is cut. "ds@3@APP@42" becomes "ds@3@42".
			result = removeApplicationNameFromId(result);
		}
		
		return result;
	}

	/**
	 * Entfernt aus der String id des ehdKeys den applicationName.
	 * @param id String
	 * @return String
	 */
	private String removeApplicationNameFromId(String id) {
	    StringBuffer result = new StringBuffer();
	    char c = '@';
	    int beginIndex = 0, endIndex = 0, delimiterNr = 0, i;
	
	    // Fields are found by counting '@' from the start, so a datasourceName containing '@'
	    // shifts them. With fewer than three '@' endIndex stays 0 and the result is the empty
	    // string, not the input.
	    for (i = 0; (i < id.length()) && (delimiterNr < 3); i++) {
	        if (c == id.charAt(i)) {
	            delimiterNr++;
	            if (delimiterNr == 2) {
	                beginIndex = i;
	            }
	            if (delimiterNr == 3) {
	                endIndex = i;
	            }
	        }
	    }
	    if (endIndex > beginIndex) {
			result.append(id.substring(0, beginIndex));
			result.append(id.substring(endIndex, id.length()));
		}
	    return result.toString();
	}	
}
