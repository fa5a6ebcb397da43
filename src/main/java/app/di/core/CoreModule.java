package app.di.core;

import se.dravavia.android.evtero.EvteRo;

/**
 * Carries the EvteRo application instance, which also serves as the Context binding.
 */
public class CoreModule {

    public final EvteRo evteRo;

    public CoreModule(EvteRo app) {
        evteRo = app;
    }
}
