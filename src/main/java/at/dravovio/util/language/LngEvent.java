package at.dravovio.util.language;

import java.util.EventObject;
import java.util.Locale;

/**
 * This class represents an event that is fired when the language/locale
 * has been switched. It holds the information about the
 * new locale to which the application is localized.
 *
 */
public final class LngEvent extends EventObject {

    /** Field serialVersionUID. */
    private static final long serialVersionUID = 1L;
    /**
     * Only the new locale is carried; unlike LocaleEvent there is no previous value.
     */
    private Locale locale = null;

    /**
     * Constructor LngEvent.
     *
     * @param source
     * @param locale
     */
    public LngEvent(Object source, Locale locale) {
        super(source);
        this.locale = locale;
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
     * Method toString.
     *
     * @return String
     */
    @Override
	public String toString() {
        // Example: the EventObject text followed by "[locale=de_AT]"; a null locale prints as
        // "null".
        StringBuffer buffer = new StringBuffer();
        buffer.append(super.toString());
        buffer.append("[locale=");
        buffer.append(this.locale);
        buffer.append("]");
        return buffer.toString();
    }

}
