/*
 * Base activity for NFC-driven screens that host fragments in a single container. onCreate pulls
 * shared services from the application component and builds a pending intent back to this activity
 * with SINGLE_TOP. While the activity is resumed, foreground dispatch then delivers scanned tags
 * to onNewIntent instead of starting a new instance. onNewIntent turns each tag into a string and
 * hands it to tagListener, which is this activity. onResume also shows the notice after a crash
 * restart and requests missing permissions once per creation, while onPause undoes the dispatch
 * and the window flags.
 */
package app.ui.base;

import android.app.Fragment;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.di.assets.AssetsComponent;
import app.di.assets.AssetsModule;
import app.di.core.AppComponent;
import app.di.core.CoreComponent;
import app.evtero.realm.RealmStore;
import app.login.LoginMethodSet;
import app.login.RoleChecker;
import app.session.UserSessionPrefs;
import app.session.callback.DepartmentDataCallback;
import app.support.HexUtils;
import app.ui.base2.HostContract;
import app.ui.base2.TagListener;
import app.ui.dialog.DialogBuilder;
import app.ui.dialog.ToastPresenter;
import app.ui.nav.PermissionHelper;

import se.dravavia.android.evtero.EvteRo;
import se.dravavia.android.evtero.R;
import se.dravavia.android.evtero.activities.LoginActivity;

import timber.log.Timber;

public abstract class NfcActivity extends AppCompatActivity implements HostContract, TagListener {

    /**
     * Marks the intent of an activity relaunched by CrashHandler; onResume shows an error dialog
     * for it once and then removes it.
     */
    public static final String INTENT_RESTARTED_EXTRA = "intent_restarted";

    /**
     * Always targets LoginActivity in a new task, whichever activity calls it.
     */
    public static Intent createRestartIntent(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(INTENT_RESTARTED_EXTRA, true);
        return intent;
    }

    public NfcAdapter nfcAdapter;
    public PendingIntent nfcIntent;
    public ProgressDialog progressDialog;
    /**
     * True between onResume and onPause.
     */
    public boolean resumed;
    public RealmStore realmStore;
    public UserSessionPrefs userSessionPrefs;
    public ToastPresenter messenger;
    public RoleChecker roleChecker;
    public LoginMethodSet loginMethodSet;
    public DepartmentDataCallback departmentDataCallback;
    public CoreComponent component;
    public AssetsComponent scope;
    public TagListener tagListener;
    // Set in onCreate; permissions are checked on the next onResume
    public boolean permissionsRequested;


    @Override
    public AssetsComponent getAssetsComponent() {
        return scope;
    }

    public void configureActionBar(){
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    public void hideProgress() {
        // Nulled after dismissal so repeated calls do nothing; a dialog that exists but is not
        // showing is left in place.
        if(progressDialog!= null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * messenger is only set in onCreate, so these message helpers must not be called before it.
     */
    public void showErrorMessage(int resId) {
        messenger.showMessage(resId, R.drawable.rounded_corner_red_bg , R.color.white);
    }

    public void showInfoMessage(int resId) {
        messenger.showMessage(resId, R.drawable.rounded_corner_blue_bg, R.color.black);
    }

    @Override
    public void release() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocus = this.getCurrentFocus();
        // When no view has focus, a null window token is passed.
        inputManager.hideSoftInputFromWindow(currentFocus != null ? currentFocus.getWindowToken() : null, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        this.setContentView(R.layout.fragment_container);
        component = EvteRo.appComponent;

        AssetsModule module  = new AssetsModule(this);
        // The cast requires EvteRo.appComponent to be an AppComponent, or it throws
        // ClassCastException. The assets component is an inner instance bound to that component,
        // and bound to this activity through AssetsModule.
        AppComponent appComponent = (AppComponent) component;
        AppComponent.AssetsComponentImpl assetsComponent = appComponent.new AssetsComponentImpl(module);
        this.scope = assetsComponent;
        realmStore = appComponent.realmStoreProvider.get();
        userSessionPrefs = appComponent.userSessionPrefsProvider.get();
        messenger = appComponent.toastPresenterProvider.get();
        roleChecker = appComponent.roleCheckerProvider.get();
        loginMethodSet = appComponent.loginMethodSetProvider.get();
        departmentDataCallback = assetsComponent.departmentDataCallbackProvider.get();
        tagListener = this;
        configureActionBar();
        // getDefaultAdapter returns null on devices without NFC, which is why onPause and onResume
        // check for null.
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // SINGLE_TOP reuses this instance, so tag intents arrive through onNewIntent. Because of
        // getClass(), each subclass targets itself.
        nfcIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
        // Arms the one-time permission check in the next onResume.
        permissionsRequested = true;
        if(appComponent.getDevicePreferences().isLandscape()) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }else
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Timber.v("%s destroyed", this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Timber.d("Discovered intent: %s", intent);

        if (intent.getAction() != null) {
            String action = intent.getAction();
            switch (action) {
                case NfcAdapter.ACTION_NDEF_DISCOVERED:
                case NfcAdapter.ACTION_TAG_DISCOVERED:
                case NfcAdapter.ACTION_TECH_DISCOVERED:
                    Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
                    // When an NDEF text tag is scanned, the contents of the tag end up in the intent data.
                    String dataString = intent.getDataString();
                    String yubicoTag = null;

                    // The length check keeps the pattern from running on data too short to match.
                    // The greedy .* with an anchored 44-character group captures exactly the last
                    // 44 characters, and only when all of them are letters, digits or '!'.
                    // Otherwise the tag id is used.
                    if(dataString != null && dataString.length() >= 44) {
                        Pattern pattern = Pattern.compile("^.*([a-zA-Z0-9!]{44})$");
                        Matcher matcher = pattern.matcher(dataString);
                        if (matcher.matches()) {
                            yubicoTag = matcher.group(1);
                        }
                    }

                    if (yubicoTag != null) {
                        tagListener.onYubicoTagScanned(yubicoTag);
                    } else {
                        // Each id byte becomes two characters, looked up in HexUtils.HEX_TAG by
                        // its high and then its low nibble; the & 0xFF keeps negative bytes from
                        // giving an out-of-range index. A 7-byte id yields 14 characters, and the
                        // six-character suffix brings the string to 20.
                        byte[] id = tag.getId();
                        char[] chars = new char[2*id.length];
                        for(int i = 0; i < id.length; i++) {
                            int val = id[i] & 0xFF;
                            chars[2*i] = HexUtils.HEX_TAG[val >>> 4];
                            chars[2*i + 1] = HexUtils.HEX_TAG[val & 0x0F];
                        }

                        String tagStr = new String(chars);
                        tagListener.onRfidTagScanned(tagStr + "000225"); // Padding
                    }
                    break;
                default:
                    Timber.w("Unresolved intent: %s", intent);
            }
        } else {
            Timber.w("Unresolved intent: %s", intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow enabled in configureActionBar goes through onBackPressed, so it pops a
        // fragment before it finishes the activity.
        if (item.getItemId() == android.R.id.home){
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        hideProgress();
        if (nfcAdapter != null) {
            // Foreground dispatch is only allowed while the activity is resumed, so it is turned
            // off here to match the enableForegroundDispatch call in onResume.
            nfcAdapter.disableForegroundDispatch(this);
        }
        // These window flags are not set in this class; clearing them makes sure a paused screen
        // no longer wakes, stays on or shows over the lock screen.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
    }

    @Override
    public void onResume() {
        super.onResume();

        if(getIntent().hasExtra(INTENT_RESTARTED_EXTRA)) {
            // The dialog needs the extra to be both present and true, but the extra is removed in
            // either case so later resumes stay silent.
            if(getIntent().getBooleanExtra(NfcActivity.INTENT_RESTARTED_EXTRA, false)) {
                String title = getString(R.string.whoops);
                Timber.i("Show Alert Dialog with Title: %s", title);
                DialogBuilder dialog = new DialogBuilder(this);
                dialog.setTitleRes(R.string.whoops);
                dialog.setMessage(dialog.context.getString(R.string.error_occured));
                dialog.setPrimaryButton(R.string.ok, null);
                dialog.show();
            }
            getIntent().removeExtra(INTENT_RESTARTED_EXTRA);
        }

        // Runs once per creation: the system permission dialog pauses and resumes this activity,
        // and clearing the flag keeps that resume from asking again.
        if (permissionsRequested) {
            //Check for permissions
            String[] toRequest = PermissionHelper.getMissingPermissions(this, PermissionHelper.REQUIRED_PERMISSIONS);

            if (toRequest.length > 0) {
                // Request code 5 is the one onRequestPermissionsResult checks for.
                ActivityCompat.requestPermissions(this, toRequest, 5);
            }

            permissionsRequested = false;
        }
        resumed = true;
        // Null filters and tech lists route every discovered tag to this activity while it is in
        // the foreground.
        if (nfcAdapter != null)
            nfcAdapter.enableForegroundDispatch(this, nfcIntent, null, null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Instance state is intentionally not saved
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (requestCode == 5) {
            // Make sure it's our permission request.
            boolean success = true;

            // Any single denial ends the loop with success false; for example, {granted, denied,
            // granted} stops at the second entry. An empty result array, as when the request is
            // interrupted, leaves success true and shows no dialog.
            for (int grantResult : grantResults) {
                success = grantResult == PackageManager.PERMISSION_GRANTED;

                if (!success) {
                    break;
                }
            }

            if (!success) {
                // The dialog's only button calls PermissionHelper.exitApp.
                new DialogBuilder(this)
                        .setTitleRes(R.string.permissions_denied)
                        .setMessageRes(R.string.permissions_denied_message)
                        .setPrimaryButton(R.string.exit, PermissionHelper::exitApp)
                        .show();
            }
        }
    }

    @Override
    public void onRfidTagScanned(String tag) {
        Timber.i("NFC tag scanned %s ", tag);
    }

    @Override
    public void onYubicoTagScanned(String tag) {
        Timber.i("Yubico tag scanned %s ", tag);
    }

    public void replaceFragment(Fragment fragment){
        // With no back stack entry, a back press after this replacement finishes the activity
        // instead of returning to the previous fragment.
        getFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

    public void replaceFragmentWithBackStack(Fragment fragment){
        // The entry name is the class's toString, such as "class a.b.Foo".
        String backstackName = fragment.getClass().toString();
        getFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).addToBackStack(backstackName).commit();
    }

    @Override
    public void onBackPressed() {
        // popBackStackImmediate returns false when the back stack is empty, and only then is the
        // activity finished.
        if (!getFragmentManager().popBackStackImmediate()) {
            finish();
        }
    }
}
