package at.dravovio.util.language;

/**
 * Callback taking a LocaleEvent; LanguageManager registers only ILocaleListener instances, not
 * this type.
 */
public interface ILanguageListener {

	/**
	 * Method localeChanged.
	 * @param ev
	 */
	public void localeChanged(final LocaleEvent ev);
}
