package app.di.core;

import app.evtero.realm.DevicePreferences;
import app.session.SessionManager;
import app.ui.nav.MainNavigator;

/**
 * The component methods the activities call; AppComponent is its implementation.
 */
public interface CoreComponent {
    SessionManager createSessionManager();

    DevicePreferences getDevicePreferences();

    MainNavigator createMainNavigator();
}
