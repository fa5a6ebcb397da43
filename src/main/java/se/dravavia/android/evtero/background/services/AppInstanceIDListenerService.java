package se.dravavia.android.evtero.background.services;

import android.content.Intent;

import timber.log.Timber;

/**
 * Listens for renewals of GCM tokens.
 *
 */
public class AppInstanceIDListenerService extends com.google.android.gms.iid.InstanceIDListenerService {

    /**
     * Called when the token has been refreshed,
     * starts the registration service so that the new token gets registered.
     */
    @Override
    public void onTokenRefresh() {
        Timber.d("Token Refresh");
        // Registration runs on the intent service's worker thread, which fetches the new token and
        // registers it again.
        Intent intent = new Intent(this, AppRegistrationIntentService.class);
        startService(intent);
    }
}
