/*
 * Copies fields from the device preferences and the session prefs into the Crashlytics core as
 * custom keys and the user identifier, so later crash reports carry them.
 */
package app.support;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;

import app.evtero.realm.DevicePreferences;
import app.session.UserSessionPrefs;

/**
 * Tags crash reports with the device settings and with the user of the session, at start-up and
 * whenever either changes.
 */
public final class CrashReporting {

    public static void setDevice(DevicePreferences settings) {
        CrashlyticsCore crashlytics = Crashlytics.getInstance().core;
        // Values go in under these literal key strings, and a later call with the same key
        // replaces the earlier value.
        crashlytics.setString("Phone name", settings.getPhoneName());
        crashlytics.setString("Phone number", settings.getPhoneNumber());
        crashlytics.setString("Server", settings.getPrimaryAddress());
    }

    public static void setUser(UserSessionPrefs prefs) {
        CrashlyticsCore crashlytics = Crashlytics.getInstance().core;
        crashlytics.setUserIdentifier(prefs.getUsername());
        crashlytics.setString("Department", prefs.getDepartmentName());
    }
}
