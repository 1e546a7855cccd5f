package at.dravovio.util.language;

import java.util.Enumeration;
import java.util.Locale;

/**
 * Registry of resource bundles held per category and locale pair, plus an active locale and
 * listeners told when it changes.
 */
public interface ILanguageManager {
	/**
	 * In LanguageManager this also changes the JVM default locale and notifies every listener with
	 * the old and new locale.
	 */
	public void setLocale(final Locale inLocale);

	public Locale getLocale();

	/**
	 * add a LocaleListener to this LanguageManager
	 *
	 * @param listener
	 */
	public void addLocaleListener(final ILocaleListener listener);

	/**
	 * removes a LocaleListener from the LanguageManager
	 *
	 * @param listener
	 */
	public void removeLocaleListener(final ILocaleListener listener);

	/**
	 * adds a Category to the manager for a specific Locale
	 *
	 * @param cat
	 * @param inLocale
	 * @return
	 */
	public boolean addCategory(final String cat, final Locale inLocale);

	/**
	 * removes a Category for a specific Locale
	 *
	 * @param cat
	 * @param inLocale
	 */
	public void removeCategory(final String cat, final Locale inLocale);

	/**
	 * returns the Enumeration of all available Categories
	 *
	 * @return
	 */
	public Enumeration getCategories();

	/**
	 * returns all available keys from a category
	 *
	 * @param cat
	 * @param inLocale
	 * @return
	 */
	public Enumeration getKeys(final String cat, final Locale inLocale);

	/**
	 * internal method for creation a bundle key
	 *
	 * @param cat
	 * @param inLocale
	 * @return
	 */
	public String bundleKey(final String cat, final Locale inLocale);

	/**
	 * checks if a category is contained for a specific locale
	 *
	 * @param cat
	 * @param inLocale
	 * @return
	 */
	public boolean containsCategory(final String cat, final Locale inLocale);

	/**
	 * gets a resource string for a specific category and the current locale
	 *
	 * @param cat
	 * @param key
	 * @return
	 */
	public String getString(final String cat, final String key);

	/**
	 * gets a resource string for a specific category and the current locale
	 *
	 * @param cat
	 * @param key
	 * @param defaultString
	 * @return
	 */
	public String getString(final String cat, final String key,
			final String defaultString);

	/**
	 * gets a resource string for a specific category for a specific locale
	 *
	 * @param cat
	 * @param key
	 * @param inLocale
	 * @return
	 */
	public String getString(final String cat, final String key, final Locale inLocale);

}
