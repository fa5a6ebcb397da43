/*
 * Checks that a boot-completed broadcast ends the stored session. It writes HAS_SESSION and
 * USERNAME into the user session preferences, sends the broadcast through the application, and
 * idles the main looper so the receiver runs before the test checks that both keys are gone.
 */
package se.dravavia.android.evtero.background.receivers;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import se.dravavia.android.evtero.EvteRo;

@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {

    @Test
    public void bootEndsTheStoredSession() {
        SharedPreferences session = EvteRo.appComponent.userSessionPrefsProvider.get().preferences;
        session.edit().putBoolean("HAS_SESSION", true).putString("USERNAME", "anna").commit();

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(session.contains("HAS_SESSION"));
        assertFalse(session.contains("USERNAME"));
    }
}
