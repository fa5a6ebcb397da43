/*
 * Runs the long-time key request under Robolectric. requestKeys logs in and feeds LockDialogs
 * either the stored department's locks or none, the same input that picking on the person list
 * gives. It then types the validity months and presses Connect. Each test builds the ArcRemote
 * before calling requestKeys, so the remote exists when Connect starts the transfer. The tests
 * then wait on either the remote's keys or the progress dialog.
 */
package app.evtero.longkey;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.arc.control.ArcControlFragmentTest;
import app.session.callback.LockDialogs;
import arc.ArcRemote;
import se.dravavia.android.evtero.EvteRo;
import se.dravavia.android.evtero.R;
import se.dravavia.android.evtero.activities.MainActivity;
import se.dravavia.android.evtero.activities.MainActivityTest;

/** The long-time key screen (J41) with the stand-in remote nearby and the TES stand-in behind the app. */
@RunWith(RobolectricTestRunner.class)
public class LongKeyFragmentTest {

    @After
    public void stopServer() {
        MainActivityTest.tes.stop();
    }

    /** The long-time key screen for the given locks, with the months typed and Connect pressed. */
    static MainActivity requestKeys(boolean withLocks, String months) throws Exception {
        MainActivity activity = MainActivityTest.login("anna", "anna-pass", "dep-north");
        // the locks picked on the person list
        new LockDialogs(activity).onDepartmentsLoaded(withLocks
                ? EvteRo.appComponent.realmStoreProvider.get().foundDevice.getLocks() : Collections.emptyList());
        // Lets the screen opened by onDepartmentsLoaded come up before its fields are looked up by
        // id.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.time_valid_input)).setText(months);
        activity.findViewById(R.id.btn_connect).performClick();
        return activity;
    }

    /**
     * With two locks and 18 months, the server records two long-time keys and the remote receives
     * both keys in lock order.
     */
    @Test
    public void longTimeKeyForTwoLocks() throws Exception {
        ArcRemote remote = new ArcRemote("AA:BB:CC:00:00:01", "ARC0001", "1.0.4");
        requestKeys(true, "18");
        ArcControlFragmentTest.await(() -> remote.keyLocks().size() == 2);
        assertEquals(2, MainActivityTest.tes.longKeys.size());
        assertEquals(asList("AABBCCDDEEF1", "AABBCCDDEEF2"), remote.keyLocks());
    }

    /**
     * With no locks, the progress dialog opens on Connect and then closes by itself. No key is
     * requested from the server and none is written to the remote.
     */
    @Test
    public void noLocksCloseTheRequestWithoutAKey() throws Exception {
        ArcRemote remote = new ArcRemote("AA:BB:CC:00:00:01", "ARC0001", "1.0.4");
        MainActivity activity = requestKeys(false, "12");
        LongKeyFragment fragment = (LongKeyFragment) activity.getFragmentManager().findFragmentById(R.id.fragment_container);
        // Checked before any looper idle, so the click itself must have shown the dialog.
        assertTrue(fragment.getProgressDialog() != null);
        ArcControlFragmentTest.await(() -> fragment.getProgressDialog() == null);
        assertTrue(remote.keyLocks().isEmpty());
        assertEquals(0, MainActivityTest.tes.longKeys.size());
    }
}
