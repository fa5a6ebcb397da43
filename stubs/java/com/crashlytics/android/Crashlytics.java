// Stand-in for com.crashlytics.android.Crashlytics (Crashlytics 2.9): a Fabric kit holding its CrashlyticsCore.
package com.crashlytics.android;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    public final CrashlyticsCore core = new CrashlyticsCore();

    /** The instance given to Fabric.with(). */
    public static Crashlytics getInstance() {
        return Fabric.getKit(Crashlytics.class);
    }
}
