/*
 * Holds the Context and ConnectivityManager that RestComponent.init passes in, and returns those
 * same instances from its provide methods without copying or lookup.
 */
package se.dravavia.tesapp.tesrest;

import android.content.Context;
import android.net.ConnectivityManager;

public class EnvironmentModule {
    public final Context context;
    public final ConnectivityManager connectivityManager;

    public EnvironmentModule(Context context, ConnectivityManager connectivityManager) {
        this.context = context;
        this.connectivityManager = connectivityManager;
    }

    public ConnectivityManager provideConnectivityManager() {
        return connectivityManager;
    }

    public Context provideContext() {
        return context;
    }
}
