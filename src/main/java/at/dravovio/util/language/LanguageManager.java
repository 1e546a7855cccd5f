/*
 * Keeps ResourceBundles keyed by category and locale, loads them on demand, and tracks a current
 * locale whose changes are pushed to registered ILocaleListener objects. Lookups go through
 * getString with an explicit locale; the shorter overloads fill in the current locale or a
 * fallback. A missing bundle is loaded by addCategory on the first lookup and cached under the key
 * built by bundleKey, so later lookups for the same pair reuse it. setLocale changes both the JVM
 * default locale and the stored one, then notifies listeners in registration order.
 */
package at.dravovio.util.language;

import at.dravovio.sys.log.Category;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class LanguageManager implements ILanguageManager {

	/**
	 * Maps a bundleKey string to its loaded ResourceBundle; entries are added only by addCategory
	 * and removed only by removeCategory.
	 */
	private Hashtable categoryBundles = new Hashtable(4); // categoryBundles

	/**
	 * Kept in registration order; duplicates are allowed, so a listener added twice is notified
	 * twice.
	 */
	private List localeListeners = new ArrayList(); // listeners

	/** lazily resolved class object of this class */
	static Class ownClass;

	/**
	 * Resolved during class initialisation; classForName turns a failed lookup into
	 * NoClassDefFoundError, so the class would fail to initialise.
	 */
	private static Category logger = Category
			.getInstance((ownClass == null) ? (ownClass = classForName("at.dravovio.util.language.LanguageManager"))
					: ownClass);

	/**
	 * Stays null until getLocale or setLocale first runs; read it through getLocale, since lookups
	 * compare against it and restore the default from it.
	 */
	private Locale currentLocale = null;

	/**
	 * Method getLocale.
	 *
	 * @see java.util.Locale#getDefault()
	 *
	 * @return Locale
	 */
	public Locale getLocale() {
		// The first call pins the JVM default of that moment; later changes made to the default
		// elsewhere are not picked up.
		if (this.currentLocale == null) {
			this.currentLocale = Locale.getDefault();
		}
		return this.currentLocale;
	}

	/**
	 * Method setLocale.
	 *
	 * sets the Locale to inLocale
	 *
	 * @see ILanguageManager#setLocale(java.util.Locale)
	 *
	 * @param inLocale
	 */
	public void setLocale(final Locale inLocale) {
		// Read before the default changes, so the event carries the locale in effect before this
		// call, which on a first call is the JVM default. No equality check is made, so setting
		// the same locale still fires the listeners.
		Locale old = this.getLocale();
		Locale.setDefault(inLocale);
		this.currentLocale = inLocale;

		this.fireLocaleChanged(old, inLocale);
	}

	/**
	 * Method bundleKey.
	 *
	 * @see ILanguageManager#bundleKey(java.lang.String,
	 *      java.util.Locale)
	 *
	 * @param cat
	 * @param inLocale
	 * @return String
	 */
	public String bundleKey(final String cat, final Locale inLocale) {
		// Example: category "messages" with locale de_AT gives "messages_de_AT".
		return cat + "_" + inLocale.toString();
	}

	/**
	 * Method addCategory.
	 *
	 * @see ILanguageManager#addCategory(java.lang.String,
	 *      java.util.Locale)
	 *
	 * @param cat
	 * @param inLocale
	 * @return boolean
	 */
	public boolean addCategory(final String cat, final Locale inLocale) {
		ResourceBundle bundle = null;
		try {
			// Loading through the thread's context class loader finds bundles visible to that
			// loader.
			ClassLoader loader = Thread.currentThread().getContextClassLoader();
			bundle = ResourceBundle.getBundle(cat, inLocale, loader);
		} catch (MissingResourceException mre) {
			return false;
		} catch (Exception e) {
			// Any other failure is logged and leaves bundle null, which the check below turns into
			// false.
			StringBuffer buf = new StringBuffer();
			buf.append("Could not load bundle '");
			buf.append(cat);
			buf.append("' for locale ");
			buf.append(inLocale.toString());
			String str = buf.toString();
			logger.error(str);
		}
		if (bundle == null) {
			return false;
		}
		// Only the first load of a key is logged; the put below still replaces an existing bundle
		// with the fresh one.
		if (!this.categoryBundles.containsKey(this.bundleKey(cat, inLocale))) {
			if (logger.isDebugEnabled()) {
				logger.debug("added Category '" + this.bundleKey(cat, inLocale)
						+ "'");
			}
		}
		this.categoryBundles.put(this.bundleKey(cat, inLocale), bundle);
		return true;
	}

	/**
	 * Method removeCategory.
	 *
	 * @see ILanguageManager#removeCategory(java.lang.String,
	 *      java.util.Locale)
	 *
	 * @param cat
	 * @param inLocale
	 */
	public void removeCategory(final String cat, final Locale inLocale) {
		// Removing a key that was never added has no effect but is still logged at debug level.
		this.categoryBundles.remove(this.bundleKey(cat, inLocale));
		if (logger.isDebugEnabled()) {
			logger.debug("removed Category '" + this.bundleKey(cat, inLocale)
					+ "'");
		}
	}

	/**
	 * Method getCategories.
	 *
	 * @see ILanguageManager#getCategories()
	 *
	 * @return Enumeration
	 */
	public Enumeration getCategories() {
		// Yields bundle keys such as "messages_de_AT", not bare category names.
		return this.categoryBundles.keys();
	}

	/**
	 * Method getKeys.
	 *
	 * @see ILanguageManager#getKeys(java.lang.String, java.util.Locale)
	 *
	 * @param cat
	 * @param inLocale
	 * @return Enumeration
	 */
	public Enumeration getKeys(final String cat, final Locale inLocale) {
		// Returns null rather than loading the bundle, unlike getString.
		if (!this.containsCategory(cat, inLocale)) {
			return null;
		}
		ResourceBundle res = (ResourceBundle) this.categoryBundles
				.get(this.bundleKey(cat, inLocale));
		return res.getKeys();
	}

	/**
	 * Method containsCategory.
	 *
	 * @see ILanguageManager#containsCategory(java.lang.String,
	 *      java.util.Locale)
	 *
	 * @param cat
	 * @param inLocale
	 * @return boolean
	 */
	public boolean containsCategory(final String cat, final Locale inLocale) {
		return this.categoryBundles.containsKey(this.bundleKey(cat, inLocale));
	}

	/**
	 * Method getString.
	 *
	 * @see ILanguageManager#getString(java.lang.String,
	 *      java.lang.String)
	 *
	 * @param cat
	 * @param key
	 * @return String
	 */
	public String getString(final String cat, final String key) {
		// Going through getLocale also sets currentLocale if it was still null.
		return this.getString(cat, key, this.getLocale());
	}

	/**
	 * Method getString.
	 *
	 * @see ILanguageManager#getString(java.lang.String,
	 *      java.lang.String, java.lang.String)
	 *
	 * @param cat
	 * @param key
	 * @param defaultString
	 * @return String
	 */
	public String getString(final String cat, final String key,
			final String defaultString) {
		// The lookup returns null for null arguments, a bundle that cannot be loaded or a missing
		// key; each of those yields defaultString.
		String erg = this.getString(cat, key);
		return (erg == null) ? defaultString : erg;
	}

	/**
	 * Method removeLocaleListener.
	 *
	 * @see ILanguageManager#removeLocaleListener(ILocaleListener)
	 *
	 * @param listener
	 */
	public void removeLocaleListener(final ILocaleListener listener) {
		this.localeListeners.remove(listener);
	}

	/**
	 * Method addLocaleListener.
	 *
	 * @see ILanguageManager#addLocaleListener(ILocaleListener)
	 *
	 * @param listener
	 */
	public void addLocaleListener(final ILocaleListener listener) {
		this.localeListeners.add(listener);
	}

	/**
	 * Method getString.
	 *
	 * @see ILanguageManager#getString(java.lang.String,
	 *      java.lang.String, java.util.Locale)
	 *
	 * @param cat
	 * @param key
	 * @param inLocale
	 * @return String
	 */
	public String getString(final String cat, final String key, final Locale inLocale) {
		if ((cat == null) || (key == null) || (inLocale == null)) {
			return null;
		}
		// The JVM default is switched to inLocale for the lookup and restored to currentLocale on
		// each return path below; this getLocale call also makes sure currentLocale is not null
		// before it is used for restoring.
		if (!inLocale.equals(this.getLocale())) {
			Locale.setDefault(inLocale);
		}

		ResourceBundle res = (ResourceBundle) this.categoryBundles
				.get(this.bundleKey(cat, inLocale));

		if (res == null) {
			// First lookup for this pair: load and cache the bundle, then read it back from the
			// table.
			if (this.addCategory(cat, inLocale)) {
				res = (ResourceBundle) this.categoryBundles.get(this.bundleKey(
						cat, inLocale));
				// For this one locale string, a fixed block of text is printed to standard output
				// after the first load.
				if (inLocale.toString().equals("is_IS_IS")) {
					this.triggerTag();
				}
			}
			// The bundle could not be loaded, so restore the default and report null.
			if (res == null) {
				if (!inLocale.equals(this.currentLocale)) {
					Locale.setDefault(this.currentLocale);
				}
				return null;
			}
		}

		try {
			// The default is restored before reading the key; ResourceBundle.getString does not
			// depend on the default locale.
			if (!inLocale.equals(this.currentLocale)) {
				Locale.setDefault(this.currentLocale);
			}
			return res.getString(key);
		} catch (MissingResourceException mre) {
			return null;
		}
	}

	/**
	 * Method fireLocaleChanged.
	 *
	 * @param old
	 * @param newLocale
	 */
	private void fireLocaleChanged(final Locale old, final Locale newLocale) {
		// A fresh event is built for each listener; an exception from one listener leaves
		// setLocale, and the later listeners are not called.
		for (final Iterator i = this.localeListeners.iterator(); i.hasNext();) {
			final ILocaleListener listener = (ILocaleListener) i.next();
			listener.localeChanged(new LocaleEvent(this, old, newLocale));
		}
	}

	/**
	 * Method triggerTag.
	 */
	private void triggerTag () {
		// Writes only to standard output and touches no state.
		System.out.println (  "                         ;\\ \n" +
				              "                        |\' \\ \n" +
				              "     _                  ; : ; \n" +
				              "    / `-.              /: : | \n" +
							  "   |  ,-.`-.          ,\': : | \n" +
							 "   \\  :  `. `.       ,\'-. : | \n" +
							 "    \\ ;    ;  `-.__,\'    `-.| \n" +
							 "     \\ ;   ;  :::  ,::\'`:.  `. \n" +
							 "      \\ `-. :  `    :.    `.  \\ \n" +
							 "       \\   \\    ,   ;   ,:    (\\ \n" +
							 "        \\   :., :.    ,\'o)): ` `-. \n" +
							 "       ,/,\' ;\' ,::\"\'`.`---\'   `.  `-._\n" +
							 "     ,/  :  ; \'\"      `;\'          ,--`. \n" +
							 "    ;/   :; ;             ,:\'     (   ,:) \n" +
							 "      ,.,:.    ; ,:.,  ,-._ `.     \\\"\"\'/ \n" +
							 "      \'::\'     `:\'`  ,\'(  \\`._____.-\'\"\' \n" +
							 "         ;,   ;  `.  `. `._`-.  \\\\ \n" +
							 "         ;:.  ;:       `-._`-.\\  \\`. \n" +
							 "          \'`:. :        |\' `. `\\  ) \\ \n" +
							 "             ` ;:       |    `--\\__,\' \n" +
							 "               \'`      ,\' \n" +
							 "                    ,-\' " );
	}

	/**
	 * Method classForName.
	 *
	 * @param className
	 * @return Class
	 */
	static Class classForName(final String className) {
        // Shared with the static logger initialisation; converting the checked exception to an
        // error lets it be called from a field initialiser.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
