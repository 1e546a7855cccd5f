package at.dravovio.util.language;

import java.util.EventListener;

/**
 * Classes that make use of LngEvents must implement the LngListener interface
 * to be able to register for switch events.
 *
 */
public interface LngListener extends EventListener {

    /**
     * Called by LngManager after its locale and cached bundles are updated; an exception thrown
     * here is logged and the next listener still runs.
     */
    void localeChanged(LngEvent onLngEvent);
}
