// Stand-in for com.crashlytics.android.core.CrashlyticsCore (Crashlytics 2.9): keeps the keys, user, log lines and
// exceptions it is given; nothing is sent anywhere.
package com.crashlytics.android.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CrashlyticsCore {
    /**
     * Takes any number of keys, unlike CrashlyticsCore, which ignores new ones past 64.
     */
    public final Map<String, Object> keys = new HashMap<>();
    public final List<String> logLines = new ArrayList<>();
    public final List<Throwable> exceptions = new ArrayList<>();
    public String userIdentifier;

    public void setString(String key, String value) {
        keys.put(key, value);
    }

    public void setInt(String key, int value) {
        keys.put(key, value);
    }

    public void setBool(String key, boolean value) {
        keys.put(key, value);
    }

    public void setUserIdentifier(String identifier) {
        userIdentifier = identifier;
    }

    public synchronized void log(String msg) {
        logLines.add(msg);
    }

    public synchronized void logException(Throwable throwable) {
        exceptions.add(throwable);
    }
}
