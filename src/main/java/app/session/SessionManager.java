/*
 * Owns the user session. Login sends device details with the credentials, stores an OK reply in
 * preferences and in the Realm store, and routes the result to the login screen. Logout, resume
 * and teardown reuse or undo that state. The preferences in UserSessionPrefs and the Realm in
 * RealmStore are the shared state: login fills them and destroySession clears them. A stored login
 * also starts the background sync stream, and any sync error sends the user back to LoginActivity.
 */
package app.session;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;

import com.crashlytics.android.Crashlytics;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.Sort;

import app.access.model.AccessRecord;
import app.access.model.Document;
import app.access.model.Note;
import app.evtero.realm.DevicePreferences;
import app.evtero.realm.RealmStore;
import app.login.DepartmentDataLoader;
import app.login.RoleChecker;
import app.push.MmpRegistrationTask;
import app.push.RegistrationPost;
import app.realm.RealmFactory;
import app.storage.action.RealmActionPersister;
import app.support.CrashReporting;
import app.support.CryptoUtils;
import app.ui.dialog.DialogBuilder;
import app.ui.login.DepartmentSelectionDialog;
import app.ui.login.LoginFragment;
import app.wakelock.WakeLockManager;

import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeoutException;

import se.dravavia.android.evtero.R;
import se.dravavia.android.evtero.activities.LoginActivity;
import se.dravavia.android.evtero.background.services.AppRegistrationIntentService;
import se.dravavia.tesapp.tesrest.ServerHandler;
import se.dravavia.tesapp.tesrest.error.ApiError;
import se.dravavia.tesapp.tesrest.model.actiondata.department.LockInfoReceivedData;
import se.dravavia.tesapp.tesrest.model.actiondata.login.DepartmentReceivedData;
import se.dravavia.tesapp.tesrest.model.actiondata.login.LoginReceivedData;
import se.dravavia.tesapp.tesrest.model.actiondata.login.LoginSentData;
import se.dravavia.tesapp.tesrest.model.actiondata.login.Module;
import se.dravavia.tesapp.tesrest.model.actiondata.login.Role;
import se.dravavia.tesapp.tesrest.model.generaldata.RemoteDto;
import se.dravavia.tesapp.tesrest.tes.connection.Connection;
import se.dravavia.tesapp.tesrest.tes.connection.connectionstate.ConnectionConfiguration;

import kotlin.Pair;

import timber.log.Timber;

public final class SessionManager {
    public final ServerHandler serverHandler;
    public WakeLockManager wakeLockManager;
    /**
     * Session preferences store: the user name, password hash, version flag and login reply values
     * are written here.
     */
    public UserSessionPrefs upgrader;
    public RealmStore sessionStorage;
    public final DevicePreferences deviceInfo;
    public DepartmentDataLoader departmentDataLoader;
    public DeviceInfoSource phoneInfo;
    public RealmFactory realmFactory;
    public final Context appContext;
    /**
     * Subscription of the latest login request, set by LoginObserver.onSubscribe.
     */
    public Disposable disposable;

    public SessionManager(ServerHandler serverHandler,
                          WakeLockManager wakeLockManager,
                          UserSessionPrefs upgrader,
                          RealmStore sessionStorage,
                          DepartmentDataLoader departmentDataLoader,
                          Context appContext,
                          RoleChecker roleChecker,
                          DevicePreferences deviceInfo,
                          RealmFactory realmFactory,
                          DeviceInfoSource phoneInfo) {
        this.serverHandler = serverHandler;
        this.wakeLockManager = wakeLockManager;
        this.upgrader = upgrader;
        this.sessionStorage = sessionStorage;
        this.departmentDataLoader = departmentDataLoader;
        this.deviceInfo = deviceInfo;
        this.realmFactory = realmFactory;
        this.phoneInfo = phoneInfo;
        this.appContext = appContext;
    }

    public void destroySession() {
        Timber.d("Destroying session");
        upgrader.clearPreferences();
        sessionStorage.clearOldRealmData(upgrader.getTimeToStoreFinishedVisits());
        RealmStore storage = sessionStorage;
        // Nulling the field after close makes a repeated call take the already-closed branch
        // instead of closing twice.
        if (storage.realm != null) {
            Timber.v("Closing session storage");
            storage.realm.close();
            storage.realm = null;
        } else {
            Timber.v("Session storage already closed");
        }
        // Crash reports are retagged from the preferences as they are after clearing.
        CrashReporting.setUser(upgrader);
    }

    /**
     * Queries the Realm directly on the calling thread, so the store must be open; departments
     * come back sorted by name in ascending order.
     */
    public List<AccessRecord> getSessions() {
        Realm realm = sessionStorage.realm;
        return realm.where(AccessRecord.class).findAllSorted("name", Sort.ASCENDING);
    }

    /**
     * A session counts only if the flag written by updateSession is set and the stored version
     * equals the constant login writes. For example, HAS_SESSION true with no APP_VERSION reads -1
     * and returns false, which forces a new login.
     */
    public boolean hasValidSession() {
        return upgrader.preferences.getBoolean("HAS_SESSION", false)
                && upgrader.preferences.getInt("APP_VERSION", -1) == 20200908;
    }

    public void updateSession(LoginReceivedData data) throws Exception {
        // Only an OK login is stored as a session; LoginObserver shows any other status.
        if (!"OK".equals(data.status)) {
            return;
        }
        startSync();
        Timber.d("Updating session");
        UserSessionPrefs prefs = upgrader;
        SharedPreferences.Editor editor = prefs.preferences.edit();
        editor.putString("NAME", data.personnelName);
        editor.putString("PERSONNEL_ID", data.personnelID);
        prefs.putIntIfNotNull(editor, "timeToStoreFinishedVisits", data.timeToStoreFinishedVisits);
        prefs.putStringIfNotNull(editor, "requiredAppUrl", data.requiredAppUrlAndroid);
        prefs.putStringIfNotNull(editor, "requiredAppVersion", data.requiredAppVersionAndroid);
        prefs.putIntIfNotNull(editor, "keyLockTimeout", data.keyLockTimeout);
        prefs.putBooleanIfNotNull(editor, "pinCodeEnabled", data.pinCodeEnabled);
        prefs.putIntIfNotNull(editor, "lssGracePeriod", data.lssGracePeriod);
        prefs.putStringIfNotNull(editor, "restAuthenticationToken", data.authorization);
        prefs.putStringIfNotNull(editor, "timezone", data.timeZone);
        prefs.putStringIfNotNull(editor, "tesVersion", data.tesVersion);
        prefs.putBooleanIfNotNull(editor, "autoUpgrade", data.autoUpgrade);
        prefs.putBooleanIfNotNull(editor, "dm80Only", data.dm80Only);
        // Modules of all departments are merged into one set of names, so a module shared by
        // several departments is stored once. For example, departments with {A,B} and {B,C} give
        // {A,B,C}.
        HashSet<Module> modules = new HashSet<>();
        for (DepartmentReceivedData department : data.departments) {
            modules.addAll(department.modules);
        }
        HashSet<String> moduleNames = new HashSet<>();
        for (Module module : modules) {
            moduleNames.add(module.toString());
        }
        editor.putStringSet("ALL_MODULES", moduleNames);
        // HAS_SESSION goes out in the same apply as the reply values, so hasValidSession never
        // sees the flag without them.
        editor.putBoolean("HAS_SESSION", true);
        editor.apply();
        CrashReporting.setUser(upgrader);
        serverHandler.startGcmService(AppRegistrationIntentService.class);
        RealmStore storage = sessionStorage;
        // The Realm work is posted to the store's own handler and runs on its thread. It opens the
        // store for the stored user only if the store is not already open, prunes old data after
        // opening, then saves each department of the reply.
        Runnable runnable = () -> {
            if (!sessionStorage.isRealmOpen()) {
                sessionStorage.openSession(upgrader.getUsername(), upgrader.getPersonnelId());
                sessionStorage.clearOldRealmData(upgrader.getTimeToStoreFinishedVisits());
            }
            for (DepartmentReceivedData department : data.departments) {
                sessionStorage.saveDevice(toDepartment(department));
            }
        };
        storage.handler.post(runnable);
    }

    public void syncSession() throws Exception {
        startSync();
    }

    public void onSyncError(Throwable e) throws Exception {
        redirectToLogin(e);
    }

    /**
     * Stores the chosen department in the session preferences.
     */
    public void selectSession(AccessRecord access) throws Exception {
        upgrader.storeSession(access);
        sessionStorage.hasDevice(access.getId());
    }

    public ObservableSource loadDepartmentData(AccessRecord session) throws Exception {
        return departmentDataLoader.loadDepartmentData(session);
    }

    public void onLogoutError(Throwable e) throws Exception {
        logout();
    }

    public void login(final String username,
                      final String password,
                      final String twoFactorType,
                      final String twoFactorValue,
                      LoginCallback callback) {
        Timber.i("Logging in..");

        // With no network the request is never built. The callback must be a LoginActivity, as
        // every branch here casts it.
        if (!wakeLockManager.isNetworkConnected()) {
            ((LoginActivity) callback).hideProgress();
            ((LoginActivity) callback).showErrorMessage(R.string.login_no_connection);
            return;
        }

        // Old preferences are cleared first; then the user name, password hash, encrypted password
        // and version are written, so no value from the previous user survives into the new login.
        UserSessionPrefs prefs = upgrader;
        prefs.clearPreferences();
        SharedPreferences.Editor usernameEditor = prefs.preferences.edit();
        usernameEditor.putString("USERNAME", username);
        usernameEditor.apply();
        String passwordHash = CryptoUtils.passwordHash(password, null);
        SharedPreferences.Editor hashEditor = prefs.preferences.edit();
        hashEditor.putString("PASSWORD_HASH", passwordHash);
        hashEditor.apply();
        // If encryption fails, the error is logged and login continues without a PASSWORD_RSA
        // value.
        try {
            String passwordRsa = CryptoUtils.rsaEncrypt(password);
            SharedPreferences.Editor rsaEditor = prefs.preferences.edit();
            rsaEditor.putString("PASSWORD_RSA", passwordRsa);
            rsaEditor.apply();
        } catch (Exception e) {
            Timber.wtf(e, "Failed to generate pwd2 with RSA encryption.");
        }
        SharedPreferences.Editor versionEditor = prefs.preferences.edit();
        // hasValidSession compares against this same value.
        versionEditor.putInt("APP_VERSION", 20200908);
        versionEditor.apply();
        Crashlytics.getInstance().core.setUserIdentifier(username);

        // The request carries the credentials, the phone model, number and name, the SIM details,
        // the OS version and the two-factor fields.
        LoginSentData requestData = new LoginSentData();
        requestData.password = password;
        requestData.username = username;
        requestData.phoneModel = phoneInfo.getModel();
        requestData.phoneNumber = deviceInfo.getPhoneNumber();
        requestData.deviceId = phoneInfo.getDeviceId();
        requestData.phoneName = deviceInfo.getPhoneName();
        requestData.simCardOperator = phoneInfo.getSimOperatorName();
        requestData.imsi = phoneInfo.getSimSerialNumber();
        requestData.osVersion = Build.VERSION.RELEASE;
        requestData.manufacturer = phoneInfo.getManufacturer();
        requestData.appType = "ANDROID-" + "EvteRo";
        requestData.twoFactor = twoFactorValue;
        requestData.twoFactorType = twoFactorType;

        try {
            // An invalid configured server address surfaces as BaseUrlInvalidException from these
            // calls. It is shown as a missing-configuration error, and nothing is subscribed.
            ConnectionConfiguration configuration = new ConnectionConfiguration(deviceInfo.getFullAddress(), serverHandler.getUserAgent(), false);
            Single<LoginReceivedData> observable = serverHandler.login(configuration, requestData);
            // subscribe in the background, store the session on success, deliver on the main thread
            Scheduler backgroundScheduler = Schedulers.computation();
            Single<LoginReceivedData> subscribed = observable.subscribeOn(backgroundScheduler);
            // updateSession runs on the computation thread before delivery. If it throws,
            // LoginObserver receives onError instead of onSuccess.
            Consumer<LoginReceivedData> onSuccess = this::updateSession;
            Single<LoginReceivedData> withSessionUpdate = subscribed.doOnSuccess(onSuccess);
            Scheduler mainScheduler = AndroidSchedulers.mainThread();
            withSessionUpdate.observeOn(mainScheduler).subscribe(new LoginObserver(callback));
        } catch (Connection.BaseUrlInvalidException configurationException) {
            ((LoginActivity) callback).hideProgress();
            ((LoginActivity) callback).showErrorMessage(R.string.login_client_no_config);
        }
    }

    public void logout() {
        Timber.i("Logging out..");

        // Built before destroySession, because the user name is read from the preferences that
        // destroySession clears.
        RegistrationPost reqData = new RegistrationPost(null, deviceInfo.getPrimaryAddress(), deviceInfo.getPhoneNumber(), upgrader.getUsername(), false, "2.0.2");

        Object[] args1 = new Object[1];
        args1[0] = reqData;
        Timber.d("MmpMessage %s", args1);
        new MmpRegistrationTask().execute(reqData);

        destroySession();
        // Nothing waits for the server logout; the subscription's result is not observed.
        serverHandler.logout().subscribe();
    }

    public Observable<Pair<LockInfoReceivedData, List<RemoteDto>>> resumeSession(AccessRecord session) {
        upgrader.storeSession(session);
        // If the department is missing from the local store, the session ends: the user is logged
        // out and the returned stream fails with a plain Exception, so callers see onError.
        if (sessionStorage.hasDevice(session.getId())) {
            return departmentDataLoader.loadDepartmentData(session);
        } else {
            logout();
            CrashReporting.setUser(upgrader);
            return Observable.error(new Exception());
        }
    }

    /**
     * The Realm department for one department of the login reply, with its roles and modules.
     */
    public static AccessRecord toDepartment(DepartmentReceivedData data) {
        AccessRecord department = new AccessRecord();
        department.id = data.guid;
        department.name = data.name;
        department.roles = new RealmList<>();
        // Roles become Document captions and modules become Note texts, each taken from toString
        // and kept in the reply's order. For example, roles [R1, R2] give two documents captioned
        // R1 and R2.
        for (Role role : data.roles) {
            Document document = new Document();
            document.caption = role.toString();
            department.roles.add(document);
        }
        department.modules = new RealmList<>();
        for (Module module : data.modules) {
            Note note = new Note();
            note.text = module.toString();
            department.modules.add(note);
        }
        return department;
    }

    /**
     * Subscribes to the server's action stream, wrapping each source in a RealmActionPersister,
     * and observes it on the main thread. Items are ignored, completion is only logged, and any
     * error redirects to login. Each call starts a new subscription, and the subscriber is not
     * stored.
     */
    public final void startSync() {
        serverHandler.executor(source -> new RealmActionPersister(realmFactory, source))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSubscriber() {
                    @Override
                    public void onComplete() {
                        Timber.d("Session completed");
                    }

                    @Override
                    public void onError(Throwable e) {
                        redirectToLogin(e);
                    }

                    @Override
                    public void onNext(Object any) {
                    }
                });
    }


    /**
     * Starts LoginActivity from the application context with the given flags, plus extras marking
     * this as a logout after a failed background login.
     */
    public final void redirectToLogin(Throwable e) {
        Object[] args = new Object[1];
        args[0] = e.toString();
        Timber.w("Session expiration! Due to %s", args);
        Intent i = new Intent(appContext, LoginActivity.class);
        i.addFlags(335577088);
        i.putExtra("logout", true);
        i.putExtra("background_login_failed", true);
        appContext.startActivity(i);
    }

    /**
     * Delivers the login result to the LoginActivity behind the callback; it casts on every path,
     * so the callback must be that activity.
     */
    public class LoginObserver implements SingleObserver {
        public LoginCallback callback;

        public LoginObserver(LoginCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // Stored in the outer disposable field, replacing any earlier subscription.
            disposable = d;
        }

        @Override
        public void onSuccess(Object loginData) {
            String status = ((LoginReceivedData) loginData).status;
            // A reply with a non-OK status still arrives as a success, so it is turned into the
            // generic error here.
            if (!status.equals("OK")) {
                ((LoginActivity) this.callback).showUnknownError();
            } else {
                LoginActivity activity = (LoginActivity) this.callback;
                activity.hideProgress();
                List<AccessRecord> sessions = activity.loginManager.getSessions();
                // More than one stored department opens the selection dialog; otherwise the first
                // department is selected directly, so a single department goes straight to
                // onDepartmentSelected.
                if (sessions.size() > 1) {
                    new DepartmentSelectionDialog(activity, sessions, activity, false).show();
                } else {
                    activity.onDepartmentSelected(sessions.get(0));
                }
            }

        }

        @Override
        public void onError(Throwable throwable) {
            // An invalid configuration, a timeout and each known API error name get their own
            // message or two-factor prompt; any other error shows the generic error.
            if (throwable instanceof Connection.BaseUrlInvalidException) {
                LoginActivity activity = (LoginActivity) this.callback;
                activity.hideProgress();
                activity.showErrorMessage(R.string.login_client_no_config);
            } else if (throwable instanceof TimeoutException) {
                ((LoginActivity) callback).hideProgress();
                ((LoginActivity) callback).showErrorMessage(R.string.login_login_timeout);
            } else if (throwable instanceof ApiError) {
                ApiError error = (ApiError) throwable;
                LoginActivity activity = (LoginActivity) this.callback;
                activity.hideProgress();
                switch (error.name) {
                    case "Unknown":
                        activity.showUnknownError();
                        break;
                    case "BadCredentials":
                        activity.showErrorMessage(R.string.login_bad_credentials);
                        break;
                    case "PhoneBlocked":
                        activity.showErrorMessage(R.string.login_bad_phone_number);
                        break;
                    case "NoPermissions":
                        activity.showErrorMessage(R.string.login_no_permissions);
                        break;
                    case "TwoFactor_Yubico":
                        activity.methodFragment.showTwoFactorRequired(R.string.yubi);
                        break;
                    case "TwoFactor_Rfid":
                        activity.methodFragment.showTwoFactorRequired(R.string.rfid);
                        break;
                    // For SMS two-factor, an input dialog asks for the code, and its login button
                    // hands the dialog back to the login fragment.
                    case "TwoFactor_Sms": {
                        LoginFragment dialogLf = activity.methodFragment;
                        DialogBuilder dialog = new DialogBuilder(dialogLf.getActivity());
                        dialog.setTitleRes(R.string.login_sms);
                        dialog.input.setVisibility(View.VISIBLE);
                        dialog.input.setHint(R.string.login_sms_code);
                        dialog.setCancelListener(null);
                        dialog.setPrimaryButton(R.string.login, (clk) -> {
                            dialogLf.onTwoFactorSubmitted(dialog, clk);
                        });
                        dialog.show();
                        break;
                    }
                    // These names share the generic error text with any unlisted name.
                    case "OutdatedVersion":
                    case "AccountDisabled":
                    default:
                        activity.showErrorMessage(R.string.login_unknown_error);
                        break;
                }
            } else {
                ((LoginActivity) this.callback).showUnknownError();
            }

        }
    }

    /**
     * Marker type only; login and LoginObserver cast it to LoginActivity.
     */
    public interface LoginCallback {}

}
