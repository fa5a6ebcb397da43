package app.evtero.longkey;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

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

    @Test
    public void longTimeKeyForTwoLocks() throws Exception {
        ArcRemote remote = new ArcRemote("AA:BB:CC:00:00:01", "ARC0001", "1.0.4");
        MainActivity activity = MainActivityTest.login("anna", "anna-pass", "dep-north");
        // the two locks picked on the person list
        new LockDialogs(activity).onDepartmentsLoaded(EvteRo.appComponent.realmStoreProvider.get().foundDevice.getLocks());
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.time_valid_input)).setText("18");
        activity.findViewById(R.id.btn_connect).performClick();
        ArcControlFragmentTest.await(() -> remote.keyLocks().size() == 2);
        assertEquals(2, MainActivityTest.tes.longKeys.size());
        assertEquals(asList("AABBCCDDEEF1", "AABBCCDDEEF2"), remote.keyLocks());
    }
}
