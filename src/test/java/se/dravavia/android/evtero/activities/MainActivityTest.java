/*
 * Drives the main screen end to end under Robolectric. The static login helper points the device
 * preferences at a freshly started TesServer, logs in through LoginActivity and builds the
 * MainActivity that login starts, and every test then inspects that activity. The tests cover the
 * drawer for two accounts, switching department, the settings view, logout with and without unsent
 * actions, loss and return of the connection in the toolbar, and the exit dialog after a refused
 * permission. The server sits in a static field so that login can set it and stopServer can stop
 * it after each test, and await is the shared polling helper.
 */
package se.dravavia.android.evtero.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.access.model.AccessRecord;
import app.evtero.realm.DevicePreferences;
import app.storage.action.ActionRecord;
import app.ui.nav.PermissionHelper;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import se.dravavia.android.evtero.EvteRo;
import se.dravavia.android.evtero.R;
import se.dravavia.android.evtero.background.services.KeepAliveService;
import tes.TesServer;

/** The main screen: toolbar and keep-alive, permissions, drawer, settings and logout (J26, J29-J33, J42, J43) against the TES stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Each call to login replaces this with a new server, so it always refers to the server of the
     * running test.
     */
    public static TesServer tes;

    @After
    public void stopServer() {
        // Every test here calls login first, so a server is running. Stopping it after each test
        // lets the next login start a fresh one.
        tes.stop();
    }

    /**
     * Checks the condition up to 500 times, sleeping 10 ms and draining the main looper between
     * checks. That way, work that background threads post back to the UI thread gets to run, and
     * the sleeps add up to about 5 seconds. The final assertTrue evaluates the condition once more
     * and fails the test if it never became true, so callers need no check of their own.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Logs in through LoginActivity, picks the department and opens the MainActivity it starts (J26). */
    public static MainActivity login(String username, String password, String departmentGuid) throws Exception {
        // The app's connections must trust the server's certificate, so the JVM's default trust
        // store is pointed at the store in TesServer.DIR before any connection is made.
        System.setProperty("javax.net.ssl.trustStore", TesServer.DIR + "truststore.p12");
        System.setProperty("javax.net.ssl.trustStorePassword", TesServer.PASSWORD);
        tes = new TesServer(TesServer.DIR + "tes-data.json");
        DevicePreferences device = EvteRo.appComponent.getDevicePreferences();
        // The port that start(0) returns is written as PRIMARY_PORT so the app connects to this
        // run's server. The phone name and number are read back by the settings test. commit
        // writes synchronously, so the values are in place before LoginActivity is built.
        device.preferences.edit().putBoolean("DEVICE_CONFIGURED", true).putString("PRIMARY_ADDRESS", "127.0.0.1")
                .putInt("PRIMARY_PORT", tes.start(0)).putString("PHONE_NAME", "Phone 7").putString("PHONE_NBR", "070123").commit();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Removes this entry from the queue so the next started activity taken below is the one
        // the login produces.
        shadowOf(login).getNextStartedActivity(); // the permission request
        login.onLogin(username, password);
        // The wait ends when progressDialog is cleared, which marks the end of the login round
        // trip.
        await(() -> login.progressDialog == null);
        // With a single department there is nothing to choose. With several, only the one whose id
        // equals departmentGuid is selected. A guid that matches none selects nothing, and the
        // await below then fails.
        if (login.loginManager.getSessions().size() > 1) {
            for (AccessRecord department : login.loginManager.getSessions()) {
                if (department.getId().equals(departmentGuid)) {
                    login.onDepartmentSelected(department);
                }
            }
        }
        // peek leaves the intent queued, so getNextStartedActivity can take it on the next line.
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // Removing this entry means tests that check started activities, such as logout and
        // department change, see only what they trigger themselves.
        shadowOf(activity).getNextStartedActivity(); // the permission request
        return activity;
    }

    /** The drawer's header (0) or footer (-1) row. */
    static View drawerRow(MainActivity activity, int row) {
        ListView list = activity.findViewById(R.id.left_drawer_list);
        // A negative row maps to the adapter's last position, so with three rows, -1 gives
        // position 2, the footer. No recycled view is passed, so a fresh view is built each time.
        return list.getAdapter().getView(row < 0 ? list.getAdapter().getCount() - 1 : row, null, list);
    }

    @Test
    public void drawerOffersLongTimeKeyAndDepartmentChangeToAKeyCreator() throws Exception {
        // This account has several departments and long-time key rights, so the header shows the
        // department switch, the drawer has one item, and both remote buttons are visible.
        MainActivity activity = login("anna", "anna-pass", "dep-north");
        View header = drawerRow(activity, 0);
        assertEquals("Anna Andersson", ((TextView) header.findViewById(R.id.drawer_header_username)).getText().toString());
        assertEquals("Home care North", ((TextView) header.findViewById(R.id.drawer_header_team)).getText().toString());
        assertEquals(View.VISIBLE, header.findViewById(R.id.change_department).getVisibility());
        assertEquals(1, activity.drawer.adapter.getCount());
        assertEquals(R.string.long_time_key, activity.drawer.adapter.getItem(0).titleRes);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.remote_admin).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.remote_perf).getVisibility());
    }

    @Test
    public void drawerHeaderChangesTheDepartment() throws Exception {
        MainActivity activity = login("anna", "anna-pass", "dep-north");
        // Clicking the header opens the department dialog. Position 1 in its list is expected to
        // be the other department, and choosing it restarts MainActivity with the new department
        // name stored.
        drawerRow(activity, 0).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list)).performItemClick(null, 1, 0);
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Home care South", activity.userSessionPrefs.getDepartmentName());
    }

    @Test
    public void drawerOfAnInstallerInOneDepartmentHasNoItems() throws Exception {
        // A single-department account: the switch is hidden, the drawer has no items, and only the
        // remote admin button shows.
        MainActivity activity = login("bo", "bo-pass", "dep-south");
        View header = drawerRow(activity, 0);
        assertEquals("Bo Berg", ((TextView) header.findViewById(R.id.drawer_header_username)).getText().toString());
        assertEquals(View.GONE, header.findViewById(R.id.change_department).getVisibility());
        assertEquals(0, activity.drawer.adapter.getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.remote_admin).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.remote_perf).getVisibility());
    }

    @Test
    public void settingsShowPhoneServerAndVersion() throws Exception {
        MainActivity activity = login("bo", "bo-pass", "dep-south");
        drawerRow(activity, -1).findViewById(R.id.drawer_footer_settings).performClick();
        // The looper is idled so any work the click posted runs before the fields are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Phone 7", ((TextView) activity.findViewById(R.id.phone_name)).getText().toString());
        assertEquals("070123", ((TextView) activity.findViewById(R.id.phone_nbr)).getText().toString());
        // The port is read back from the preferences because login gave the server whatever port
        // start chose.
        assertEquals("127.0.0.1:" + EvteRo.appComponent.getDevicePreferences().getPrimaryPort(),
                ((TextView) activity.findViewById(R.id.primary_address)).getText().toString());
        assertEquals("v. 2.0.2", ((TextView) activity.findViewById(R.id.version)).getText().toString());
    }

    /**
     * A complete logout starts LoginActivity, finishes MainActivity and leaves no valid session,
     * as reported by a newly created session manager.
     */
    void assertLoggedOut(MainActivity activity) {
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertFalse(EvteRo.appComponent.createSessionManager().hasValidSession());
    }

    @Test
    public void logoutAsksForConfirmation() throws Exception {
        MainActivity activity = login("bo", "bo-pass", "dep-south");
        drawerRow(activity, -1).findViewById(R.id.drawer_footer_logout).performClick();
        TextView yes = ShadowDialog.getLatestDialog().findViewById(R.id.primary);
        assertEquals(activity.getString(R.string.yes), yes.getText().toString());
        yes.performClick();
        assertLoggedOut(activity);
    }

    @Test
    public void logoutWithAnUnsentActionShowsIt() throws Exception {
        MainActivity activity = login("bo", "bo-pass", "dep-south");
        // A record for the logged-in personnel is stored directly, so the logout dialog finds one
        // action that has not been sent.
        EvteRo.appComponent.realmFactoryProvider.get().executeTransaction(realm -> {
            ActionRecord record = new ActionRecord();
            record.mId = "a1";
            record.mPersonnel = activity.userSessionPrefs.getPersonnelId();
            realm.copyToRealm(record);
        });
        drawerRow(activity, -1).findViewById(R.id.drawer_footer_logout).performClick();
        TextView count = ShadowDialog.getLatestDialog().findViewById(R.id.send_count);
        // x_of_y with 0 and 1 means none of the one stored action has been sent. The primary
        // button still logs out.
        assertEquals(activity.getString(R.string.x_of_y, 0, 1), count.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.primary).performClick();
        assertLoggedOut(activity);
    }

    @Test
    public void keepAlivePingsTesAndTheToolbarShowsALostConnection() throws Exception {
        MainActivity activity = login("bo", "bo-pass", "dep-south");
        // The login helper only removed the permission request without answering it, so the
        // permissions are granted here before the service runs.
        shadowOf(activity.getApplication()).grantPermissions(PermissionHelper.REQUIRED_PERMISSIONS);
        Intent keepAlive = new Intent(activity, KeepAliveService.class).setAction("send_keep_alive");
        // handleIntent runs the intent service's work directly on the test thread.
        Robolectric.buildIntentService(KeepAliveService.class, keepAlive).create().handleIntent();
        // Exactly one keep-alive has reached the server after one run.
        await(() -> tes.dm80Pings == 1);
        // Kept so the server can be restarted on the same port the app is configured for.
        int port = EvteRo.appComponent.getDevicePreferences().getPrimaryPort();
        tes.stop();
        String disconnected = activity.getString(R.string.toolbar_title_disconnected);
        // Three runs with the server down. After them the toolbar title is expected to change to
        // the disconnected text.
        for (int i = 0; i < 3; i++) {
            Robolectric.buildIntentService(KeepAliveService.class, keepAlive).create().handleIntent();
        }
        await(() -> disconnected.equals(String.valueOf(activity.getSupportActionBar().getTitle())));
        tes.start(port);
        Robolectric.buildIntentService(KeepAliveService.class, keepAlive).create().handleIntent();
        // Once a keep-alive succeeds again, the title is hidden rather than replaced, so the check
        // is that DISPLAY_SHOW_TITLE is cleared from the display options.
        await(() -> (activity.getSupportActionBar().getDisplayOptions() & android.support.v7.app.ActionBar.DISPLAY_SHOW_TITLE) == 0);
    }

    @Test
    public void refusedPermissionLeavesOnlyExit() throws Exception {
        MainActivity activity = login("bo", "bo-pass", "dep-south");
        // Coarse location is the first permission the activity requests on start.
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // One DENIED result answers the pending request, and the activity replies with a dialog
        // whose primary button reads Exit and finishes it.
        activity.onRequestPermissionsResult(5, PermissionHelper.REQUIRED_PERMISSIONS, new int[] {PackageManager.PERMISSION_DENIED});
        TextView exit = ShadowDialog.getLatestDialog().findViewById(R.id.primary);
        assertEquals(activity.getString(R.string.exit), exit.getText().toString());
        exit.performClick();
        assertTrue(activity.isFinishing());
    }
}
