package se.dravavia.android.evtero.background.services;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;

import dagger.internal.Preconditions;

import app.di.core.AppComponent;
import app.evtero.realm.DevicePreferences;
import app.push.MmpRegistrationTask;
import app.push.RegistrationPost;
import app.session.UserSessionPrefs;

import timber.log.Timber;

import se.dravavia.android.evtero.EvteRo;
import se.dravavia.tesapp.tesrest.ServerHandler;

/**
 * Intent Service which fetches a GCM token and registers it with the MMP server.
 */
public class AppRegistrationIntentService extends IntentService {

    public ServerHandler serverHandler;
    public UserSessionPrefs userSettings;
    public DevicePreferences deviceInfo;

    /**
     * Constructor, setting the name of the worker thread.
     */
    public AppRegistrationIntentService() {
        // Names the worker thread that runs onHandleIntent.
        super("AppRegistrationIntentService");
    }

    /**
     * Sends a post request with the token to the MMP server to register the user.
     * @param token The RegID/Token retrieved from GCM
     */
    public final void sendMmpMessage(String token) {
        // The registration sends the token with the device's primary address, phone number and
        // signed-in username.
        RegistrationPost regPost = new RegistrationPost(
                token,
                deviceInfo.getPrimaryAddress(),
                deviceInfo.getPhoneNumber(),
                userSettings.getUsername(),
                true,
                "2.0.2"
        );
        Timber.d("MmpMessage %s", regPost);
        MmpRegistrationTask mmpRegistrationTask = new MmpRegistrationTask();
        mmpRegistrationTask.execute(regPost);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Dependencies are resolved here because onCreate runs before any intent reaches
        // onHandleIntent.
        AppComponent component = (AppComponent) EvteRo.appComponent;
        ServerHandler handler = component.restComponent.getServerHandler();
        Preconditions.checkNotNull(handler, "Cannot return null from a non-@Nullable component method");
        serverHandler = handler;
        userSettings = component.userSessionPrefsProvider.get();
        deviceInfo = component.devicePreferencesProvider.get();
    }

    /**
     * Retrieves our token from GCM, then sends a post request
     * for this token to be registered on MMP's server.
     */
    @Override
    public void onHandleIntent(Intent intent) {
        // Any exception from fetching, storing or starting the post lands in the catch, which
        // resets TOKEN_SENT to false.
        try {
            String token = com.google.android.gms.iid.InstanceID.getInstance(this).getToken("YOUR_GCM_SENDER_ID", "GCM", null);
            Timber.d("GOT token %s", token);
            serverHandler.setFcmToken(token);

            // Mark the token as sent and store it
            SharedPreferences.Editor editor = userSettings.preferences.edit();
            // The flag is set before the MMP post starts, so true means the token was obtained and
            // stored locally.
            editor.putBoolean("TOKEN_SENT", true);
            editor.apply();
            // The token is written through a second editor and a separate apply.
            SharedPreferences.Editor tokenEditor = userSettings.preferences.edit();
            userSettings.putStringIfNotNull(tokenEditor, "PushToken", token);
            tokenEditor.apply();

            // The post comes last, so the token is already stored when server registration is
            // attempted.
            sendMmpMessage(token);
        } catch (Exception e) {
            Timber.d("Get token failed");
            // Save the fact that the registration in GCM failed
            SharedPreferences.Editor editor = userSettings.preferences.edit();
            // Only the flag is reset. A previously stored PushToken is left as it was.
            editor.putBoolean("TOKEN_SENT", false);
            editor.apply();
        }
    }

}
