/*
 * Carries a locale change from a source object: the previously active locale and the new one, both
 * fixed at construction and read through the two getters.
 */
package at.dravovio.util.language;

import java.util.EventObject;
import java.util.Locale;

public class LocaleEvent extends EventObject {

    /**
     * Field serialVersionUID.
     */
    private static final long serialVersionUID = 7888133913525166712L;
    private Locale previous;
	private Locale locale;

	public LocaleEvent(Object source, Locale previous, Locale locale) {
		super(source);
		this.locale = locale;
		this.previous = previous;
	}

	/**
	 *
	 * @return the previously active Locale
	 */
	public Locale getPreviousLocale() {
		return this.previous;
	}

	/**
	 *
	 * @return the new active Locale
	 */
	public Locale getLocale () {
		return this.locale;
	}
}
