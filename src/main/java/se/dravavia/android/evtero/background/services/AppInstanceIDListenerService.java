package se.dravavia.android.evtero.background.services;

import android.content.Intent;

import m.a.a_2;

/**
 * Listens for renewals of GCM tokens.
 *
 */
public class AppInstanceIDListenerService extends b.d.a.a.h.b_2 {

    /**
     * Called when the token has been refreshed,
     * starts the registration service so that the new token gets registered.
     */
    @Override
    public void c() {
        a_2.d.a("Token Refresh");
        // Registration runs on the intent service's worker thread, which fetches the new token and
        // registers it again.
        Intent intent = new Intent(this, AppRegistrationIntentService.class);
        startService(intent);
    }
}
