/*
 * Application start-up: each launch installs the crash handler, Crashlytics, the log trees and
 * Realm, then builds the rest and application dependency graphs and publishes them in static
 * fields. When a valid session survives from an earlier run, it starts the keep-alive reconnect
 * service and opens the user's Realm store. It then either clears a session that has no usable
 * department, or rebuilds the login data from preferences and restores the server session, syncing
 * on success. Rx errors that reach no subscriber are logged through the handler registered last.
 */
package se.dravavia.android.evtero;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Fabric;
import io.reactivex.Completable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;
import io.realm.Realm;

import app.logging.CrashHandler;
import app.logging.CrashlyticsLogTree;
import app.logging.FileLogTree;
import app.di.core.AppComponent;
import app.di.core.CoreModule;
import app.session.SessionManager;
import app.session.UserSessionPrefs;
import app.support.CrashReporting;

import timber.log.Timber;

import se.dravavia.android.evtero.background.services.KeepAliveService;
import se.dravavia.tesapp.tesrest.RestComponent;
import se.dravavia.tesapp.tesrest.model.actiondata.login.DM80Settings;
import se.dravavia.tesapp.tesrest.model.actiondata.login.LoginReceivedData;
import se.dravavia.tesapp.tesrest.tes.connection.Connection;
import se.dravavia.tesapp.tesrest.tes.connection.connectionstate.ConnectionConfiguration;
import se.dravavia.tesapp.tesrest.tes.connection.connectionstate.ConnectionWithServiceState;

/**
 * Initializer for EvteRo application
 */
public class EvteRo extends Application {

    /**
     * Set once in onCreate after the builder checks pass; null until then, so readers must run
     * after the Application has been created.
     */
    public static AppComponent appComponent;
    public static RestComponent restComponent;

    /**
     * Target of RxJavaPlugins.setErrorHandler at the end of onCreate; Rx errors with nowhere else
     * to go are logged through Timber here instead of reaching RxJava's default handling, which
     * rethrows them.
     */
    public static void onRxError(Throwable e) throws Exception {
        Timber.e(e, "Uncaught exception in RX, Suppressed by RxJavaPlugins.setErrorHandler", new Object[0]);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Installed first, so an exception thrown anywhere later in this start-up is passed to
        // CrashHandler.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        Fabric.with(this, new Crashlytics());
        // Runs after Fabric.with has been given the Crashlytics instance. These keys tag every crash
        // report with the build values.
        CrashlyticsCore crashlytics = Crashlytics.getInstance().core;
        crashlytics.setString("Version name", BuildConfig.VERSION_NAME);
        crashlytics.setInt("Version code", BuildConfig.VERSION_CODE);
        crashlytics.setString("Build type", BuildConfig.BUILD_TYPE);
        crashlytics.setBool("Debug", BuildConfig.DEBUG);
        crashlytics.setString("GIT Hash", BuildConfig.GIT_HASH);

        // Both trees are planted before any Timber call in this class, so later logs, including
        // those from onRxError, reach Crashlytics and the log file.
        Timber.plant(new CrashlyticsLogTree());
        Timber.plant(new FileLogTree());

        Realm.init(getApplicationContext());

        ConnectivityManager connectivityManager =
                (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

        // User agent is APP_NAME/VERSION_NAME, e.g. "EvteRo/2.0.2".
        restComponent = RestComponent.Initializer.init(
                connectivityManager,
                BuildConfig.APP_NAME + "/" + BuildConfig.VERSION_NAME,
                getApplicationContext());

        // Builds the application component from the rest component and the core module
        AppComponent.Builder builder = new AppComponent.Builder();
        // A null rest component stops start-up here with NullPointerException; the builder check
        // below throws IllegalStateException for the same missing value.
        if (restComponent == null) {
            throw new NullPointerException();
        }
        builder.restComponent = restComponent;
        builder.coreModule = new CoreModule(this);
        if (builder.restComponent == null) {
            throw new IllegalStateException(RestComponent.class.getCanonicalName() + " must be set");
        }
        AppComponent component = new AppComponent(builder);
        appComponent = component;

        // The username held in the session preferences becomes the Crashlytics user identifier, so
        // crash reports from this device name that user.
        String username = component.getUserSessionPrefs().getUsername();
        Crashlytics.getInstance().core.setUserIdentifier(username);

        // Crash reports get the device settings and user before any session is restored below.
        CrashReporting.setDevice(component.getDevicePreferences());
        CrashReporting.setUser(component.getUserSessionPrefs());

        // Each hasValidSession check asks a freshly created SessionManager; with a valid session
        // the keep-alive service is started with its reconnect intent before the session is
        // restored below.
        if (appComponent.createSessionManager().hasValidSession()) {
            Intent reconnectIntent = KeepAliveService.createReconnectIntent(this);
            startService(reconnectIntent);
        }

        if (appComponent.createSessionManager().hasValidSession()) {
            // Opens the Realm store for the stored username and personnel ID first, because the
            // hasDevice lookup on the next line reads it.
            appComponent.getRealmStore().openSession(appComponent.getUserSessionPrefs().getUsername(), appComponent.getUserSessionPrefs().getPersonnelId());

            // A session with no department GUID, or whose GUID has no stored device, is dropped by
            // clearing the preferences, and no restore is attempted; only otherwise is the server
            // session rebuilt.
            if (appComponent.getUserSessionPrefs().getDepartmentGuid().isEmpty() || !appComponent.getRealmStore().hasDevice(appComponent.getUserSessionPrefs().getDepartmentGuid())) {
                appComponent.getUserSessionPrefs().clearPreferences();
            } else {
                SessionManager manager = appComponent.createSessionManager();
                try {
                    ConnectionConfiguration serverConfiguration = new ConnectionConfiguration(manager.deviceInfo.getFullAddress(), manager.serverHandler.getUserAgent(), false);
                    // The rebuilt connection starts in the CONNECTED state and carries the stored
                    // REST token, which is null when none was saved.
                    ConnectionWithServiceState sessionData = new ConnectionWithServiceState(Connection.ConnectionToRemoteState.CONNECTED, serverConfiguration);

                    sessionData.setToken(manager.upgrader.preferences.getString("restAuthenticationToken", null));

                    // Rebuilds the login data from the stored session preferences
                    UserSessionPrefs prefs = manager.upgrader;
                    // Keys never saved fall back to the defaults given here, e.g. keyLockTimeout
                    // 30, presenceReminderDuration 15 and presenceReminderFrequency 5, and null
                    // for the token, time zone and versions.
                    LoginReceivedData loginData = new LoginReceivedData();
                    loginData.personnelName = prefs.getName();
                    loginData.personnelID = prefs.getPersonnelId();
                    loginData.timeToStoreFinishedVisits = prefs.getTimeToStoreFinishedVisits();
                    loginData.requiredAppUrlAndroid = prefs.preferences.getString("requiredAppUrl", "");
                    loginData.requiredAppVersionAndroid = prefs.preferences.getString("requiredAppVersion", "");
                    loginData.keyLockTimeout = prefs.preferences.getInt("keyLockTimeout", 30);
                    loginData.pinCodeEnabled = prefs.preferences.getBoolean("pinCodeEnabled", false);
                    loginData.lssGracePeriod = prefs.preferences.getInt("lssGracePeriod", 0);
                    loginData.authorization = prefs.preferences.getString("restAuthenticationToken", null);
                    loginData.timeZone = prefs.preferences.getString("timezone", null);
                    loginData.tesVersion = prefs.preferences.getString("tesVersion", null);
                    loginData.autoUpgrade = prefs.preferences.getBoolean("autoUpgrade", false);
                    loginData.dm80Only = prefs.preferences.getBoolean("dm80Only", false);
                    loginData.dm80 = new DM80Settings();
                    loginData.dm80.version = prefs.preferences.getString("dm80Version", null);
                    loginData.monitorReminderTimeout = prefs.preferences.getInt("monitorReminderTimeout", 30);
                    loginData.presenceReminderDuration = prefs.preferences.getInt("presenceReminderDuration", 15);
                    loginData.presenceReminderFrequency = prefs.preferences.getInt("presenceReminderFrequency", 5);

                    String departmentGuid = manager.upgrader.getDepartmentGuid();
                    // Nothing is sent until the subscribe call below; the push token defaults to
                    // an empty string when none is stored.
                    Completable restore = manager.serverHandler.restoreSession(sessionData, manager.upgrader.getPersonnelId(),
                            manager.upgrader.preferences.getString("PushToken", ""), loginData, departmentGuid,
                            manager.upgrader.getDepartmentName());
                    Action onComplete = () -> manager.syncSession();
                    Consumer onError = (Consumer<Throwable>) throwable -> manager.onSyncError(throwable);
                    // On completion the manager syncs the session; a failed restore goes to
                    // onSyncError rather than to the global Rx handler.
                    restore.subscribe(onComplete, onError);
                } catch (Connection.BaseUrlInvalidException e) {
                    // A stored server address rejected as a base URL ends the restore and sends
                    // the user back to login.
                    manager.redirectToLogin(e);
                }
            }
        }

        // Registered last, so it covers only Rx errors raised after start-up reaches this line.
        RxJavaPlugins.setErrorHandler(EvteRo::onRxError);
    }
}
