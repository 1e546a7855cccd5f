/*
 * Holds one process-wide set of ResourceBundles keyed by plain category name, all loaded for a
 * single current locale. getString loads a category on first use and returns placeholder text or a
 * caller default when a bundle or key is missing. setLocale reloads every cached category for the
 * new locale and then passes one LngEvent to each registered LngListener, logging and skipping
 * listeners that throw.
 */
package at.dravovio.util.language;

import at.dravovio.sys.log.Category;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

public final class LngManager {
	//  singleton class

	private static volatile LngManager instance = null;

	/**
	 * Category name to bundle for the current locale; one entry per name, replaced on reload.
	 */
	private Hashtable categoryBundles = new Hashtable(4); // categoryBundles
	/**
	 * Taken from the JVM default when the instance is built; setLocale never changes the JVM
	 * default.
	 */
	private Locale locale = Locale.getDefault(); // locale
	private Vector listeners = new Vector(); // listeners

	/** lazily resolved class object of this class */
	static Class ownClass;

	private static Category logger = Category
		.getInstance ( (ownClass == null) ?
		(ownClass = classForName ("at.dravovio.util.language.LngManager")) : ownClass);

	/**
	 *  No public constructor, singleton class
	 */
	private LngManager() {
	}

	/**
	 * Method getInstance.
	 *
	 * @return LngManager
	 */
	public static LngManager getInstance() {
		// Double-checked locking on the class object; the volatile field makes the instance
		// written inside the lock visible to threads taking the unlocked path.
		if (instance == null) {
		    Class clazz = (ownClass == null) ?
		    (ownClass = classForName ("at.dravovio.util.language.LngManager")) : ownClass;
			synchronized (clazz) {
				if (instance == null) {
					instance = new LngManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Method addCategory.
	 *
	 * @param cat
	 */
	public void addCategory(String cat) {
		ResourceBundle bundle = null;
		try {
			// Every exception is swallowed and leaves bundle null, so a category that cannot be
			// loaded is silently not added.
			bundle = ResourceBundle.getBundle ( cat , this.getLocale());
		}
		catch ( Exception e ) {
		}
		if ( bundle == null ) {
			return;
		}
		// Only a new name is logged; an existing entry is overwritten by the reloaded bundle.
		if (!categoryBundles.containsKey(cat))
			if ( logger.isDebugEnabled()) {
				logger.debug ( "added Category '" + cat + "'");
			}
		categoryBundles.put(cat, bundle);
	}

	/**
	 * Method removeCategory.
	 *
	 * @param cat
	 */
	public void removeCategory(String cat) {
		categoryBundles.remove(cat);
		if ( logger.isDebugEnabled()) {
			logger.debug ( "removed Category '" + cat + "'");
		}
	}

	/**
	 * Method categories.
	 *
	 * @return Enumeration
	 */
	public Enumeration categories() {
		return categoryBundles.keys();
	}

	/**
	 * Method keys.
	 *
	 * @param cat
	 * @return Enumeration
	 */
	public Enumeration keys(String cat) {
		// Returns null for a category not yet loaded, without loading it.
		if (!this.containsCategory(cat))
			return null;
		ResourceBundle res = (ResourceBundle) categoryBundles.get(cat);
		return res.getKeys();
	}

	/**
	 * Method containsCategory.
	 *
	 * @param cat
	 * @return boolean
	 */
	public boolean containsCategory(String cat) {
		return categoryBundles.containsKey(cat);
	}
	/**
	 * Method setLocale.
	 *
	 * @param locale
	 */
	public void setLocale(Locale locale) {
		Object o = null;
		Object ne = null;
		// Same locale: no reload and no event.
		if (this.locale.equals(locale))
			return;
		if ( logger.isDebugEnabled()) {
			logger.debug ( "setting Locale to '" + locale + "' ..."	   );
		}
		this.locale = locale;

		// reset all available categories
		for (Enumeration e = categoryBundles.keys(); e.hasMoreElements();) {
			// A put on an existing key changes no structure, so the enumeration stays valid. A
			// category whose bundle cannot load for the new locale keeps its old bundle.
			this.addCategory((String) e.nextElement());
		}
		// Listeners run after all categories are reloaded, so lookups made from a listener see the
		// new locale.
		this.processLngSwitchEvent(new LngEvent(this, this.locale));
	}

	/**
	 * Method getLocale.
	 *
	 * @return Locale
	 */
	public Locale getLocale() {
		return this.locale;
	}

	/**
	 * Method getString.
	 *
	 * @param cat
	 * @param key
	 * @return String
	 */
	public String getString(String cat, String key) {
		if ((cat == null) || (key == null)) {
			// Null arguments give an empty string rather than null.
			return "";
		}
		ResourceBundle res = (ResourceBundle) categoryBundles.get(cat);

		if (res == null) {
			this.addCategory(cat);
			res = (ResourceBundle) categoryBundles.get(cat);
			if (res == null) {
				// Example: category "menu" that cannot be loaded, with key "open", gives
				// "*menu:open*".
				return "*" + cat + ":" + key + "*";
			}
		}

		try {
			return res.getString(key);
		} catch (MissingResourceException mre) {
			// A key missing from a loaded bundle gives "*open*" for key "open".
			return "*" + key + "*";
		}

	}

	/**
	 * Method getString.
	 *
	 * @param cat
	 * @param key
	 * @param defaultString
	 * @return String
	 */
	public String getString(String cat, String key, String defaultString) {
		// Same path as the two-argument form, but each failure case returns defaultString.
		if ((cat == null) || (key == null)) {
			return defaultString;
		}
		ResourceBundle res = (ResourceBundle) categoryBundles.get(cat);

		if (res == null) {
			this.addCategory(cat);
			res = (ResourceBundle) categoryBundles.get(cat);
			if (res == null) {
				return defaultString;
			}
		}

		try {
			return res.getString(key);
		} catch (MissingResourceException mre) {
			return defaultString;
		}

	}

	/**
	 * Method addLngListener.
	 *
	 * @param listener
	 */
	public void addLngListener(LngListener listener) {
		listeners.addElement(listener);
	}

	/**
	 * Method removeLngListener.
	 *
	 * @param listener
	 */
	public void removeLngListener(LngListener listener) {
		listeners.removeElement(listener);
	}

	/**
	 * Method removeAllLngListeners.
	 */
	public void removeAllLngListeners() {
		listeners.removeAllElements();
	}

	/**
	 * Method processLngSwitchEvent.
	 * @param onLngEvent
	 */
	private void processLngSwitchEvent(LngEvent onLngEvent) {
		// Listeners are called in registration order on the caller's thread, all with the same
		// event object.
		Enumeration enumeration = listeners.elements();
		LngListener listener = null;
		while (enumeration.hasMoreElements()) {
			listener = (LngListener) enumeration.nextElement();
			try {
				// A throwing listener is logged and the rest are still notified.
				listener.localeChanged(onLngEvent);
			} catch (Exception e) {
				logger.error("LngManager.processLngSwitchEvent: Could not inform listeners"
						+ "about locale changed!");
			}
		}
	}

	/**
	 * Method classForName.
	 * @param className
	 * @return Class
	 */
	static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
