package at.dravovio.util.language;

/**
 * Registered through addLocaleListener; the event carries both the previous and the new locale.
 */
public interface ILocaleListener {

	/**
	 * is called from a LanguageManager if the locale has been changed
	 *
	 * @param ev the LocaleEvent
	 */
	public void localeChanged(LocaleEvent ev);

}
