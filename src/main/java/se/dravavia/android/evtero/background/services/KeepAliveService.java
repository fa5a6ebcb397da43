/*
 * Handles keep-alive and reconnect requests on the IntentService worker thread, one intent at a
 * time. onCreate takes the wake lock manager and the session preferences from the app component
 * before any intent is handled. An intent is dropped unless the HAS_SESSION flag is set and no
 * required permission is missing. Both known actions then call wakeUp when the network is down, or
 * ping the server through reconnect when it is up. createReconnectIntent builds the intent for the
 * send_reconnect action.
 */
package se.dravavia.android.evtero.background.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import app.di.core.AppComponent;
import app.session.UserSessionPrefs;
import app.wakelock.WakeLockManager;
import app.ui.nav.PermissionHelper;

import timber.log.Timber;

import se.dravavia.android.evtero.EvteRo;

public class KeepAliveService extends IntentService {

    public WakeLockManager connectivity;

    public UserSessionPrefs preferences;

    public KeepAliveService() {
        super("KeepAliveService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppComponent component = (AppComponent) EvteRo.appComponent;
        connectivity = component.wakeLockManagerProvider.get();
        preferences = component.userSessionPrefsProvider.get();
    }

    public static Intent createReconnectIntent(Context context) {
        Intent intent = new Intent(context, KeepAliveService.class);
        intent.setAction("send_reconnect");
        return intent;
    }

    @Override
    public void onHandleIntent(Intent intent) {
        boolean hasSession = preferences.preferences.getBoolean("HAS_SESSION", false);
        if (!hasSession) {
            Timber.v("We have no active session not handling intent.");
            return;
        }
        Timber.d("Got an intent to handle! Action: %s", intent.getAction());
        // True when at least one required permission is missing, so handling ends here.
        boolean hasPermissions = PermissionHelper.findMissingPermissions(getApplicationContext(),
                PermissionHelper.REQUIRED_PERMISSIONS).length > 0;
        if (hasPermissions) {
            Timber.v("Permission not granted do nothing.");
            return;
        }

        switch (intent.getAction()) {
            case "send_keep_alive":
            // Both actions share one path, so an intent from createReconnectIntent is handled
            // exactly like a keep-alive.
            case "send_reconnect":
                Timber.i("Sending keep alive");

                boolean connected = connectivity.isNetworkConnected();
                Timber.i("Is Mobile Internet connected: %b", connected);

                if (!connected) {
                    connectivity.wakeUp();
                } else {
                    Intent serviceIntent = new Intent();
                    reconnect();
                }
                break;
            default:
                Timber.wtf("Unknown intent %s", intent.getAction());
                break;
        }
    }

    /**
     * The success and error handlers only log, so a ping error reaches the error handler instead
     * of being thrown out of this method.
     */
    public final void reconnect() {
        Timber.i("Attempting to reconnect to DM80, has internets: %s", connectivity.isNetworkConnected());
        // A failed ping counts toward a lost connection, which the toolbar then shows.
        EvteRo.appComponent.serverHandlerProvider.get().pingDm80v2()
                .subscribe(answer -> Timber.v("DM80 answered"), error -> Timber.e(error, "DM80 ping failed"));
    }
}
