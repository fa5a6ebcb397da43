/*
 * Login screen flow: an unconfigured device goes from welcome to server settings to the login
 * form, while a configured one gets the login form or, with a valid session and department, the
 * main screen. Credentials go to SessionManager.login with this activity as the callback, together
 * with the shared loginMethod and loginToken that NFC tag scans set and onReset clears. Department
 * selection then resumes one session or loads several, and moves on only when the role checker
 * allows actions, otherwise logging out. Logout and dialog dismissal go through
 * loginManager.logout.
 */
package se.dravavia.android.evtero.activities;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.ui.base.NfcActivity;
import app.evtero.realm.DevicePreferences;
import app.access.model.AccessRecord;
import app.access.model.DoorLock;
import app.login.LoginMethod;
import app.session.SessionManager;
import app.support.CrashReporting;
import app.ui.login.DepartmentSelectionDialog;
import app.ui.login.LoginFragment;
import app.ui.login.ServerSettingsFragment;
import app.ui.login.WelcomeFragment;
import app.ui.dialog.DialogBuilder;

import se.dravavia.android.evtero.R;

public class LoginActivity extends NfcActivity implements WelcomeFragment.WelcomeListener,
        ServerSettingsFragment.SettingsListener, LoginFragment.LoginListener,
        DepartmentSelectionDialog.Listener, SessionManager.LoginCallback {

    public SessionManager loginManager;
    /**
     * Holds "None" until a YubiKey or RFID tag scan sets "Yubico" or "Rfid"; onReset restores it,
     * and onLogin passes it to the session manager with loginToken.
     */
    public String loginMethod = "None";
    public ServerSettingsFragment selectionFragment;
    public LoginFragment methodFragment;
    /**
     * Scanned tag value used as the second factor; null when no tag has been accepted or after
     * onReset.
     */
    public String loginToken;
    public DevicePreferences settingsStore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loginManager = component.createSessionManager();
        settingsStore = component.getDevicePreferences();

        // A logout intent ends the current session before any screen is chosen; the
        // background_login_failed extra adds an invalid-session dialog explaining why.
        if (getIntent().getBooleanExtra("logout", false)) {
            loginManager.logout();

            if (getIntent().getBooleanExtra("background_login_failed", false)) {
                DialogBuilder dialog = new DialogBuilder(this)
                        .setMessageRes(R.string.ALERT_ERROR_INVALID_SESSION);

                dialog.setPrimaryButton(R.string.ok, null);

                dialog.show();
            }
        }

        invalidateOptionsMenu();

        // There are three outcomes. An unconfigured device shows the welcome screen. A valid
        // session with a department GUID skips login to the main screen. Otherwise the login form
        // is shown.
        if (settingsStore.preferences.getBoolean("DEVICE_CONFIGURED", false)) {
            if (loginManager.hasValidSession() && !TextUtils.isEmpty(userSessionPrefs.getDepartmentGuid())) {
                component.createMainNavigator().navigate(this);
            } else {
                methodFragment = new LoginFragment();
                // Collects the key codes of all stored door locks
                ArrayList<String> doorCodes = new ArrayList<>();
                Realm realm = loginManager.sessionStorage.sessionRealm;
                Iterator iterator = realm.where(DoorLock.class).findAll().iterator();
                while (iterator.hasNext()) {
                    doorCodes.add(((DoorLock) iterator.next()).getIdentifier());
                }
                // The door-lock identifiers become the login form's usernames list, which is empty
                // when no DoorLock is stored.
                methodFragment.usernames = doorCodes;
                replaceFragment(methodFragment);
            }
        } else {
            replaceFragment(new WelcomeFragment());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.login_settings_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items the base class handles stop here; otherwise the licenses item opens a dialog, and
        // the base class result is returned.
        if (super.onOptionsItemSelected(item)) {
            return true;
        }

        if (item.getItemId() == R.id.licenses) {
            WebView webView = new WebView(this);
            // Shows the bundled open-source licenses page from the app assets inside the dialog.
            webView.loadUrl("file:///android_asset/open_source_licenses.html");

            DialogBuilder dialog = new DialogBuilder(this);
            dialog.setTitleRes(R.string.licenses);
            dialog.contentView.addView(webView);
            dialog.setPrimaryButton(R.string.ok, null);

            dialog.show();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStartClicked() {
        selectionFragment = new ServerSettingsFragment();
        // Added to the back stack so that onSave and onCancel can pop it and return to the
        // previous screen.
        replaceFragmentWithBackStack(selectionFragment);
        invalidateOptionsMenu();
    }

    @Override
    public void onSettingsClicked() {
        selectionFragment = new ServerSettingsFragment();
        replaceFragmentWithBackStack(selectionFragment);
        invalidateOptionsMenu();
    }

    @Override
    public void onSave(String phoneNbr, String phoneName, String primaryAddress, String primaryPort,
                       boolean landscape) {
        DevicePreferences settings = settingsStore;
        // Parsed before anything is written: a non-numeric port such as "80a" throws
        // NumberFormatException and leaves the saved settings unchanged.
        int port = Integer.parseInt(primaryPort);
        SharedPreferences.Editor editor = settings.preferences.edit();
        editor.putString("PHONE_NAME", phoneName);
        editor.putString("PHONE_NBR", phoneNbr);
        editor.putString("PRIMARY_ADDRESS", primaryAddress);
        editor.putInt("PRIMARY_PORT", port);
        editor.putBoolean("IS_LANDSCAPE", landscape);
        // With this flag set, the next onCreate shows the login form instead of the welcome
        // screen.
        editor.putBoolean("DEVICE_CONFIGURED", true);
        editor.apply();
        // apply updates the in-memory preferences at once, so setDevice and isLandscape below
        // already see the new values.
        CrashReporting.setDevice(settings);

        // Pops the settings screen first, then replaces the content with a fresh login form.
        getFragmentManager().popBackStack();
        invalidateOptionsMenu();

        methodFragment = new LoginFragment();
        replaceFragment(methodFragment);

        if (settingsStore.isLandscape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    @Override
    public void onCancel() {
        getFragmentManager().popBackStack();
        invalidateOptionsMenu();
    }

    @Override
    public void onReset() {
        loginMethod = "None";
        loginToken = null;
    }

    @Override
    public void onLogin(String username, String password) {
        hideProgress();

        // A username may be empty only when a tag method is set, e.g. loginMethod "Rfid" with
        // username "" and password "x" proceeds; a password is always required.
        if (TextUtils.isEmpty(username) && "None".equals(loginMethod)) {
            showErrorMessage(R.string.no_username);
        } else if (TextUtils.isEmpty(password)) {
            showErrorMessage(R.string.no_password);
        } else {
            String loginMessage = getString(R.string.login_logging_in) + "..";

            // While resumed, a progress dialog is created or the one already showing is reused;
            // when not resumed, the existing dialog only gets the new message. The dialog keeps
            // the screen on and cannot be cancelled.
            if (resumed) {
                if (progressDialog == null || !progressDialog.isShowing()) {
                    progressDialog = ProgressDialog.show(this, "", loginMessage, false, false);
                    progressDialog.getWindow().addFlags(
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    progressDialog.setMessage(loginMessage);
                    progressDialog.setCancelable(false);
                }
            } else {
                progressDialog.setMessage(loginMessage);
                progressDialog.setCancelable(false);
            }

            // Results come back through this activity's LoginCallback methods.
            loginManager.login(username, password, loginMethod, loginToken, this);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        invalidateOptionsMenu();
    }

    @Override
    public void onYubicoTagScanned(String tag) {
        // A YubiKey tag is accepted only when the loaded login methods include YubiKey; otherwise
        // an info message is shown and loginMethod and loginToken stay unchanged.
        if (loginMethodSet.loginMethods.contains(LoginMethod.YubiKey)) {
            loginToken = tag;
            loginMethod = "Yubico";
            // Relies on methodFragment having been created in onCreate or onSave.
            LoginFragment fragment = methodFragment;
            fragment.twoFactorLabel.setText(R.string.login_yubico);
            fragment.twoFactorLabel.setVisibility(View.VISIBLE);
            fragment.resetButton.setVisibility(View.VISIBLE);
        } else {
            showInfoMessage(R.string.feature_not_enabled_yubikey_login);
        }
    }

    @Override
    public void onRfidTagScanned(String tag) {
        // Same rule as onYubicoTagScanned, applied to RFID login.
        if (loginMethodSet.loginMethods.contains(LoginMethod.RFIDLogin)) {
            this.loginToken = tag;
            loginMethod = "Rfid";
            LoginFragment fragment = methodFragment;
            fragment.twoFactorLabel.setText(R.string.login_rfid);
            fragment.twoFactorLabel.setVisibility(View.VISIBLE);
            fragment.resetButton.setVisibility(View.VISIBLE);
        } else {
            showInfoMessage(R.string.feature_not_enabled_rfid_login);
        }
    }

    /**
     * Both error helpers close the progress dialog before showing their message.
     */
    public void showUnknownError() {
        hideProgress();
        showErrorMessage(R.string.login_unknown_error);
    }

    public void showConnectionFailed() {
        hideProgress();
        showErrorMessage(R.string.login_connection_failed);
    }

    @Override
    public void onDepartmentSelected(AccessRecord accessRecord) {
        // For a single department, multi-department mode is turned off. Feature screens are then
        // opened only with permissions; without them the user is logged out.
        Observable resume = loginManager.resumeSession(accessRecord);
        // Runs only when resumeSession completes; emitted items are ignored, and an error skips
        // the flag and navigation and shows the department-data failure message instead.
        Action onComplete = () -> {
            userSessionPrefs.setMultiDepartmentSelected(false);
            if (roleChecker.canPerformActions()) {
                component.createMainNavigator().navigate(this);
            } else {
                showErrorMessage(R.string.login_no_permissions);
                loginManager.logout();
            }
        };
        resume.doOnComplete(onComplete)
                .subscribe(departmentAccesses -> {
                        },
                        throwable -> showErrorMessage(R.string.failed_fetching_department_data));
    }

    @Override
    public void onDepartmentsSelected(final List<AccessRecord> accesses) {
        // An empty selection logs out instead of loading nothing.
        if (accesses.isEmpty()) {
            loginManager.logout();
            return;
        }

        // Prepares and loads every selected department, then collects the results into a list
        SessionManager manager = loginManager;
        Observable departments = Observable.fromIterable(accesses);
        Consumer prepare = (Consumer<AccessRecord>) access -> manager.selectSession(access);
        // selectSession runs for each access as it is emitted, before flatMap subscribes to its
        // department load; toList then waits for every load, and one failure fails the whole
        // selection.
        Observable loaded = departments.doOnNext(prepare)
                .flatMap(access -> manager.loadDepartmentData((AccessRecord) access));
        Single collected = loaded.toList();
        Consumer onLoadError = (Consumer<Throwable>) throwable -> manager.onSyncError(throwable);
        // Errors reach manager.onSyncError first and then the subscriber, which shows the failure
        // message.
        Single result = collected.doOnError(onLoadError);
        Consumer onSuccess = (Consumer<List>) storedAccess -> {
            // On success the roles and department set are stored and multi-department mode is
            // turned on, before the same permission check used for a single department.
            userSessionPrefs.storeRolesInBothDepartments(accesses);
            userSessionPrefs.storeMultiDepartmentSet(accesses);
            userSessionPrefs.setMultiDepartmentSelected(true);
            if (roleChecker.canPerformActions()) {
                component.createMainNavigator().navigate(this);
            } else {
                showErrorMessage(R.string.login_no_permissions);
                loginManager.logout();
            }
        };
        Consumer onError = (Consumer<Throwable>) throwable ->
                showErrorMessage(R.string.failed_fetching_department_data);
        result.subscribe(onSuccess, onError);
    }

    @Override
    public void onDismissed() {
        // Dismissing the department dialog ends the session.
        loginManager.logout();
    }

    @Override
    public DevicePreferences getSettings() {
        return settingsStore;
    }

    @Override
    public void onLoginWithTwoFactor(String username, String password, String authenticationCode) {
        // Uses the "Sms" method with the entered code as the token, independent of loginMethod and
        // loginToken.
        loginManager.login(username, password, "Sms", authenticationCode, this);
    }

    @Override
    public String toString() {
        return "Login Activity";
    }
}
