package se.dravavia.android.evtero.background.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.di.core.AppComponent;
import app.session.SessionManager;

import timber.log.Timber;

import se.dravavia.android.evtero.EvteRo;

/**
 * A broadcast receiver that listens for boot complete events.
 */
public class BootReceiver extends BroadcastReceiver {
    public SessionManager sessionStarter;

    /**
     * Broadcast has been received, hand it over to the session manager.
     * @param context From the broadcast
     * @param intent From the broadcast
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        //Ensure that we are responding to boot complete
        Timber.wtf("BootReceiver onReceive");
        // Only the boot-completed action ends the session; other actions are ignored.
        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            // A new session component is created on each boot broadcast and kept in the field
            // before the session is destroyed.
            sessionStarter = ((AppComponent) EvteRo.appComponent).createSessionManager();
            sessionStarter.destroySession();
        }
    }
}
