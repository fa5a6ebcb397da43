package app.session;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;

import com.crashlytics.android.Crashlytics;

import d.b.m_2;
import d.b.p;
import d.b.q;
import d.b.r;
import d.b.w.e.e.d_2;
import d.b.w.e.e.e_2;
import app.actiondata.f1;
import app.actiondata.g0;
import app.actiondata.v0;

import app.access.model.AccessRecord;
import app.evtero.realm.DevicePreferences;
import app.evtero.realm.RealmStore;
import app.login.DepartmentDataLoader;
import app.login.RoleChecker;
import app.push.MmpRegistrationTask;
import app.push.RegistrationPost;
import app.realm.RealmFactory;
import app.storage.action.RealmActionPersister;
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
import se.dravavia.tesapp.tesrest.model.generaldata.RemoteDto;
import se.dravavia.tesapp.tesrest.tes.connection.Connection;
import se.dravavia.tesapp.tesrest.tes.connection.connectionstate.ConnectionConfiguration;

public final class SessionManager {
    public final ServerHandler serverHandler;
    public WakeLockManager wakeLockManager;
    public UserSessionPrefs upgrader;
    public RealmStore sessionStorage;
    public final DevicePreferences deviceInfo;
    public DepartmentDataLoader lockscreenFactory;
    public DeviceInfoSource phoneInfo;
    public RealmFactory networkTools;
    public final Context appContext;
    public d.b.t.b_2 disposable;

    public SessionManager(ServerHandler serverHandler,
                          WakeLockManager wakeLockManager,
                          UserSessionPrefs upgrader,
                          RealmStore sessionStorage,
                          DepartmentDataLoader lockscreenFactory,
                          Context appContext,
                          RoleChecker roleChecker,
                          DevicePreferences deviceInfo,
                          RealmFactory networkTools,
                          DeviceInfoSource phoneInfo) {
        this.serverHandler = serverHandler;
        this.wakeLockManager = wakeLockManager;
        this.upgrader = upgrader;
        this.sessionStorage = sessionStorage;
        this.lockscreenFactory = lockscreenFactory;
        this.deviceInfo = deviceInfo;
        this.networkTools = networkTools;
        this.phoneInfo = phoneInfo;
        this.appContext = appContext;
    }

    public void destroySession() {
        m.a.a_2.d.a("Destroying session");
        upgrader.clearPreferences();
        sessionStorage.clearOldRealmData(upgrader.getTimeToStoreFinishedVisits());
        RealmStore storage = sessionStorage;
        if (storage.realm != null) {
            m.a.a_2.d.i("Closing session storage");
            storage.realm.close();
            storage.realm = null;
        } else {
            m.a.a_2.d.i("Session storage already closed");
        }
        b.d.a.a.d.h.f_2.F(upgrader);
    }

    public List<AccessRecord> getSessions() {
        g0 realm = sessionStorage.realm;
        realm.H();
        return new v0<>(realm, AccessRecord.class).e("name", f1.ASCENDING);
    }

    public boolean hasValidSession() {
        return upgrader.preferences.getBoolean("HAS_SESSION", false)
                && upgrader.preferences.getInt("APP_VERSION", -1) == 20200908;
    }

    public void updateSession(LoginReceivedData data) throws Exception {
        startSync();
        m.a.a_2.d.a("Updating session");
        UserSessionPrefs prefs = upgrader;
        SharedPreferences.Editor editor = prefs.preferences.edit();
        editor.putString("NAME", data.personnelName);
        editor.putString("PERSONNEL_ID", data.personnelID);
        prefs.putInt(editor, "timeToStoreFinishedVisits", data.timeToStoreFinishedVisits);
        prefs.putString(editor, "requiredAppUrl", data.requiredAppUrlAndroid);
        prefs.putString(editor, "requiredAppVersion", data.requiredAppVersionAndroid);
        prefs.putInt(editor, "keyLockTimeout", data.keyLockTimeout);
        prefs.putBoolean(editor, "pinCodeEnabled", data.pinCodeEnabled);
        prefs.putInt(editor, "lssGracePeriod", data.lssGracePeriod);
        prefs.putString(editor, "restAuthenticationToken", data.authorization);
        prefs.putString(editor, "timezone", data.timeZone);
        prefs.putString(editor, "tesVersion", data.tesVersion);
        prefs.putBoolean(editor, "autoUpgrade", data.autoUpgrade);
        prefs.putBoolean(editor, "dm80Only", data.dm80Only);
        HashSet<Module> modules = new HashSet<>();
        for (DepartmentReceivedData department : data.departments) {
            modules.addAll(department.modules);
        }
        HashSet<String> moduleNames = new HashSet<>();
        for (Module module : modules) {
            moduleNames.add(module.toString());
        }
        editor.putStringSet("ALL_MODULES", moduleNames);
        editor.putBoolean("HAS_SESSION", true);
        editor.apply();
        b.d.a.a.d.h.f_2.F(upgrader);
        serverHandler.startGcmService(AppRegistrationIntentService.class);
        RealmStore storage = sessionStorage;
        Runnable runnable = () -> {
            if (!sessionStorage.isInitialized()) {
                sessionStorage.initialize(upgrader.getUsername(), upgrader.getPersonnelId());
                sessionStorage.clearOldRealmData(upgrader.getTimeToStoreFinishedVisits());
            }
            for (DepartmentReceivedData department : data.departments) {
                sessionStorage.saveDepartment(b.d.a.a.d.h.f_2.C(department));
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

    public void selectSession(AccessRecord access) throws Exception {
        upgrader.storeSession(access);
        sessionStorage.hasDevice(access.getId());
    }

    public m_2 createLockscreen(AccessRecord session) throws Exception {
        return lockscreenFactory.loadDepartmentData(session);
    }

    public void onLogoutError(Throwable e) throws Exception {
        logout();
    }

    public void login(final String username,
                      final String password,
                      final String twoFactorType,
                      final String twoFactorValue,
                      LoginCallback callback) {
        m.a.a_2.d.f("Logging in..");

        if (!wakeLockManager.isNetworkConnected()) {
            ((LoginActivity) callback).hideProgress();
            ((LoginActivity) callback).showErrorMessage(R.string.login_no_connection);
            return;
        }

        UserSessionPrefs prefs = upgrader;
        prefs.clearPreferences();
        SharedPreferences.Editor usernameEditor = prefs.preferences.edit();
        usernameEditor.putString("USERNAME", username);
        usernameEditor.apply();
        String passwordMd5 = CryptoUtils.md5(password);
        SharedPreferences.Editor md5Editor = prefs.preferences.edit();
        md5Editor.putString("PASSWORD_MD5", passwordMd5);
        md5Editor.apply();
        try {
            String passwordRsa = CryptoUtils.rsaEncrypt(password);
            SharedPreferences.Editor rsaEditor = prefs.preferences.edit();
            rsaEditor.putString("PASSWORD_RSA", passwordRsa);
            rsaEditor.apply();
        } catch (Exception e) {
            m.a.a_2.d.l(e, "Failed to generate pwd2 with RSA encryption.");
        }
        SharedPreferences.Editor versionEditor = prefs.preferences.edit();
        versionEditor.putInt("APP_VERSION", 20200908);
        versionEditor.apply();
        Crashlytics.getInstance().core.setUserIdentifier(username);

        LoginSentData requestData = new LoginSentData();
        requestData.password = password;
        requestData.username = username;
        requestData.phoneModel = phoneInfo.getSubtitle();
        requestData.phoneNumber = deviceInfo.getPhoneNumber();
        requestData.deviceId = phoneInfo.getKey();
        requestData.phoneName = deviceInfo.getPhoneName();
        requestData.simCardOperator = phoneInfo.getLabel();
        requestData.imsi = phoneInfo.getDepartmentId();
        requestData.osVersion = Build.VERSION.RELEASE;
        requestData.manufacturer = phoneInfo.getTitle();
        requestData.appType = "ANDROID-" + "EvteRo";
        requestData.twoFactor = twoFactorValue;
        requestData.twoFactorType = twoFactorType;

        try {
            ConnectionConfiguration configuration = new ConnectionConfiguration(deviceInfo.getFullAddress(), serverHandler.getUserAgent(), false);
            q<LoginReceivedData> observable = serverHandler.login(configuration, requestData);
            // subscribe in the background, store the session on success, deliver on the main thread
            p backgroundScheduler = d.b.y.a_2.a;
            d.b.w.b.b_2.a(backgroundScheduler, "scheduler is null");
            e_2<LoginReceivedData> subscribed = new e_2<>(observable, backgroundScheduler);
            d.b.v.c_2<LoginReceivedData> onSuccess = this::updateSession;
            d.b.w.b.b_2.a(onSuccess, "onSuccess is null");
            d.b.w.e.e.b_2<LoginReceivedData> withSessionUpdate = new d.b.w.e.e.b_2<>(subscribed, onSuccess);
            p mainScheduler = d.b.s.a.a_2.a();
            d.b.w.b.b_2.a(mainScheduler, "scheduler is null");
            new d_2<>(withSessionUpdate, mainScheduler).a(new LoginObserver(callback));
        } catch (Connection.BaseUrlInvalidException configurationException) {
            ((LoginActivity) callback).hideProgress();
            ((LoginActivity) callback).showErrorMessage(R.string.login_client_no_config);
        }
    }

    public void logout() {
        m.a.a_2.d.f("Logging out..");

        RegistrationPost reqData = new RegistrationPost(null, deviceInfo.getPrimaryAddress(), deviceInfo.getPhoneNumber(), upgrader.getUsername(), false, "2.0.2");

        Object[] args1 = new Object[1];
        args1[0] = reqData;
        m.a.a_2.d.a("MmpMessage %s", args1);
        new MmpRegistrationTask().execute(reqData);

        destroySession();
        serverHandler.logout().b();
    }

    public d.b.l_2<g.b_2<LockInfoReceivedData, List<RemoteDto>>> resumeSession(AccessRecord session) {
        upgrader.storeSession(session);
        if (sessionStorage.hasDevice(session.getId())) {
            return lockscreenFactory.loadDepartmentData(session);
        } else {
            logout();
            b.d.a.a.d.h.f_2.F(upgrader);
            return d.b.l_2.e(new Exception());
        }
    }

    public final void startSync() {
        serverHandler.executor(source -> new RealmActionPersister(networkTools, source))
                .g(d.b.s.a.a_2.a())
                .l(new d.b.a0.a_2() {
                    @Override
                    public void onComplete() {
                        m.a.a_2.d.a("Session completed");
                    }

                    @Override
                    public void onError(Throwable e) {
                        redirectToLogin(e);
                    }

                    @Override
                    public void a(Object any) {
                    }
                });
    }


    public final void redirectToLogin(Throwable e) {
        Object[] args = new Object[1];
        args[0] = e.toString();
        m.a.a_2.d.j("Session expiration! Due to %s", args);
        Intent i = new Intent(appContext, LoginActivity.class);
        i.addFlags(335577088);
        i.putExtra("logout", true);
        i.putExtra("background_login_failed", true);
        appContext.startActivity(i);
    }

    public class LoginObserver implements r {
        public LoginCallback callback;

        public LoginObserver(LoginCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSubscribe(d.b.t.b_2 d) {
            disposable = d;
        }

        @Override
        public void onSuccess(Object loginData) {
            String status = ((LoginReceivedData) loginData).status;
            if (!status.equals("OK")) {
                ((LoginActivity) this.callback).showUnknownError();
            } else {
                LoginActivity activity = (LoginActivity) this.callback;
                activity.hideProgress();
                List<AccessRecord> sessions = activity.sessionManager.getSessions();
                if (sessions.size() > 1) {
                    new DepartmentSelectionDialog(activity, sessions, activity, false).show();
                } else {
                    activity.onSessionSelected(sessions.get(0));
                }
            }

        }

        @Override
        public void onError(Throwable throwable) {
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
                        activity.loginFragment.showTwoFactorInput(R.string.yubi);
                        break;
                    case "TwoFactor_Rfid":
                        activity.loginFragment.showTwoFactorInput(R.string.rfid);
                        break;
                    case "TwoFactor_Sms": {
                        LoginFragment dialogLf = activity.loginFragment;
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

    public interface LoginCallback {}

}
