/*
 * Drives LoginActivity under Robolectric from a fresh start through settings, login with its
 * second factors, the department choice and the hand-off to MainActivity. logIn starts a TesServer
 * from its JSON data file, points the device preferences at it and presses Log in. start grants
 * the required permissions and builds the activity. await polls the main looper while server
 * replies come back on other threads, and peekNextStartedActivity shows when MainActivity has been
 * launched. Other tests feed intents straight to onNewIntent or call SessionManager directly.
 */
package se.dravavia.android.evtero.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import app.evtero.realm.DevicePreferences;
import app.session.SessionManager;
import app.ui.base.NfcActivity;
import app.ui.login.LoginFragment;
import app.ui.login.ServerSettingsFragment;
import app.ui.login.WelcomeFragment;
import app.ui.nav.PermissionHelper;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import se.dravavia.android.evtero.EvteRo;
import se.dravavia.android.evtero.R;
import se.dravavia.tesapp.tesrest.model.actiondata.login.LoginReceivedData;
import tes.TesServer;

/** Start, settings, login, tags and departments through LoginActivity (J01, J02, J09, J15-J20, J23-J27) against the TES stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Set only by logIn. Tests that never log in leave it null, which the method after each test
     * allows for.
     */
    TesServer tes;

    @After
    public void stopServer() {
        if (tes != null) tes.stop();
    }

    /**
     * Up to 500 rounds of a 10 ms sleep followed by a main-looper idle, about five seconds of real
     * time. The final assertTrue checks the condition once more, so a timeout fails without a
     * message.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static LoginActivity start(Intent intent) {
        // Granted on the application before building, so the activity starts with everything
        // PermissionHelper requires already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionHelper.REQUIRED_PERMISSIONS);
        // setup carries the activity through create, start and resume, and the idle that follows
        // runs what those steps posted.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static void type(LoginActivity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The login screen of a device set up for the TES stand-in, after Log in was pressed. */
    LoginActivity logIn(String username, String password) throws Exception {
        // A new server for each login, loaded from the data file in TesServer.DIR. The port that
        // tes.start returns is saved as the primary port, together with the configured flag,
        // before the activity is built.
        tes = new TesServer(TesServer.DIR + "tes-data.json");
        EvteRo.appComponent.getDevicePreferences().preferences.edit().putBoolean("DEVICE_CONFIGURED", true)
                .putString("PRIMARY_ADDRESS", "127.0.0.1").putInt("PRIMARY_PORT", tes.start(0)).commit();
        LoginActivity activity = start(null);
        type(activity, R.id.username, username);
        type(activity, R.id.password, password);
        activity.findViewById(R.id.login).performClick();
        return activity;
    }

    static String toast() {
        // Reads the text view inside the app's own toast layout.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void firstRunShowsTheWelcomeScreen() {
        LoginActivity activity = start(null);
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.fragment_container) instanceof WelcomeFragment);
        assertEquals("v. 2.0.2", ((TextView) activity.findViewById(R.id.version)).getText().toString());
    }

    @Test
    public void serverSettingsAreSavedAndShownAgain() {
        LoginActivity activity = start(null);
        activity.findViewById(R.id.button_start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        type(activity, R.id.primary_address, " 127.0.0.1 ");
        type(activity, R.id.primary_port, "8443");
        type(activity, R.id.phone_nbr, "070123");
        type(activity, R.id.phone_name, "Phone 7");
        ((Switch) activity.findViewById(R.id.use_landscape)).setChecked(true);
        activity.findViewById(R.id.done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.fragment_container) instanceof LoginFragment);

        DevicePreferences saved = EvteRo.appComponent.getDevicePreferences();
        assertEquals("127.0.0.1", saved.getPrimaryAddress());
        assertEquals(8443, saved.getPrimaryPort());
        assertTrue(saved.isLandscape());
        activity.findViewById(R.id.settings).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.fragment_container) instanceof ServerSettingsFragment);
        assertEquals("8443", ((TextView) activity.findViewById(R.id.primary_port)).getText().toString());
        assertEquals("Phone 7", ((TextView) activity.findViewById(R.id.phone_name)).getText().toString());
    }

    /** Anna's login: her departments in the dialog, the given rows checked, Done, then MainActivity. */
    LoginActivity pickDepartments(int... rows) throws Exception {
        // The department dialog is ready once it holds its list. Checking boxes on freshly bound
        // rows sets the selection, and Done ends at MainActivity with LoginActivity finishing.
        LoginActivity activity = logIn("anna", "anna-pass");
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.list) != null);
        Dialog departments = ShadowDialog.getLatestDialog();
        ListView list = departments.findViewById(R.id.list);
        for (int row : rows) {
            ((CheckBox) list.getAdapter().getView(row, null, list).findViewById(R.id.cb_department_selection)).setChecked(true);
        }
        departments.findViewById(R.id.primary).performClick();
        // peek waits without consuming the started intent, and getNextStartedActivity then takes
        // it for the assertion.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        return activity;
    }

    @Test
    public void goodCredentialsLeadThroughTheDepartmentDialogToMainActivity() throws Exception {
        LoginActivity activity = pickDepartments(0);
        assertEquals("dep-north", activity.userSessionPrefs.getDepartmentGuid());
        assertFalse(activity.userSessionPrefs.isMultiDepartmentSelected());
    }

    @Test
    public void twoDepartmentsKeepTheRolesBothGrant() throws Exception {
        LoginActivity activity = pickDepartments(0, 1);
        assertTrue(activity.userSessionPrefs.isMultiDepartmentSelected());
        assertEquals(Collections.singleton("Performer"), activity.userSessionPrefs.preferences.getStringSet("ROLES_IN_BOTH_DEP", null));
    }

    @Test
    public void wrongPasswordShowsTheAppsMessage() throws Exception {
        LoginActivity activity = logIn("anna", "wrong");
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.login_bad_credentials), toast());
    }

    @Test
    public void emptyPasswordShowsNoPassword() throws Exception {
        LoginActivity activity = logIn("anna", "");
        assertEquals(activity.getString(R.string.no_password), toast());
    }

    @Test
    public void loginAnsweredWithAnotherStatusStoresNoSession() throws Exception {
        LoginReceivedData answer = new LoginReceivedData();
        answer.status = "Failed";
        answer.departments = Collections.emptyList();
        SessionManager sessions = EvteRo.appComponent.createSessionManager();
        sessions.updateSession(answer);
        assertFalse(sessions.upgrader.preferences.getBoolean("HAS_SESSION", false));
    }

    @Test
    public void savedSessionIsRestoredAtStartUp() throws Exception {
        LoginActivity first = logIn("bo", "bo-pass");
        await(() -> shadowOf(first).peekNextStartedActivity() != null);
        // the process starts again: the application, then the launcher
        RuntimeEnvironment.getApplication().onCreate();
        assertTrue(EvteRo.appComponent.getRealmStore().hasDevice("dep-south"));
        LoginActivity again = start(null);
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /** The latest dialog once it is a DialogBuilder's other than the given one. */
    static Dialog nextInputDialog(Dialog before) throws InterruptedException {
        // Comparing with the previous dialog makes each round wait for a newly shown one, and the
        // edit_text check passes over dialogs that have no input field.
        await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.edit_text) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void smsCodeIsAskedAgainUntilItIsRight() throws Exception {
        LoginActivity activity = logIn("cilla", "cilla-pass");
        Dialog sms = null;
        for (String code : new String[] {"111111", "482913"}) {
            sms = nextInputDialog(sms);
            assertEquals(activity.getString(R.string.login_sms), ((TextView) sms.findViewById(R.id.title)).getText().toString());
            ((TextView) sms.findViewById(R.id.edit_text)).setText(code);
            sms.findViewById(R.id.primary).performClick();
            assertTrue(shadowOf(activity).peekNextStartedActivity() == null);
        }
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rfidLoginAsksForTheTagThenLogsIn() throws Exception {
        LoginActivity activity = logIn("dan", "dan-pass");
        TextView label = activity.findViewById(R.id.twofac_label);
        await(() -> label.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.two_factor_required, activity.getString(R.string.rfid)), label.getText().toString());
        Tag tag = Tag.createMockTag(new byte[] {0x04, (byte) 0xA2, 0x3B, 0x1C}, new int[0], new Bundle[0], 0);
        activity.onNewIntent(new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag));
        activity.findViewById(R.id.login).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void yubiKeyTagBecomesTheLoginTokenUntilReset() {
        EvteRo.appComponent.getDevicePreferences().preferences.edit().putBoolean("DEVICE_CONFIGURED", true).commit();
        LoginActivity activity = start(null);
        String otp = "ccccccbcgujhingjrdejhgfnuetrgigvejhhgbkugded";
        activity.onNewIntent(new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED, Uri.parse("https://my.yubico.com/neo/" + otp)));
        TextView label = activity.findViewById(R.id.twofac_label);
        assertEquals(activity.getString(R.string.login_yubico), label.getText().toString());
        assertEquals("Yubico " + otp, activity.loginMethod + " " + activity.loginToken);
        activity.findViewById(R.id.reset_login).performClick();
        assertEquals(View.GONE, label.getVisibility());
        assertEquals("None null", activity.loginMethod + " " + activity.loginToken);
    }

    @Test
    public void licencesOpenFromTheMenu() {
        LoginActivity activity = start(null);
        shadowOf(activity).clickMenuItem(R.id.licenses);
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(R.id.content);
        WebView page = (WebView) content.getChildAt(content.getChildCount() - 1);
        assertEquals("file:///android_asset/open_source_licenses.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void restartAfterACrashSaysSo() {
        LoginActivity activity = start(NfcActivity.createRestartIntent(RuntimeEnvironment.getApplication()));
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.title);
        assertEquals(activity.getString(R.string.whoops), title.getText().toString());
    }

    @Test
    public void invalidSessionRedirectLogsOutAndSaysSo() {
        Intent redirect = new Intent().putExtra("logout", true).putExtra("background_login_failed", true);
        LoginActivity activity = start(redirect);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.message);
        assertEquals(activity.getString(R.string.ALERT_ERROR_INVALID_SESSION), message.getText().toString());
    }
}
