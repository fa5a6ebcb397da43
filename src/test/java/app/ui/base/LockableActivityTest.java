/*
 * Tests the inactivity lock on MainActivity under Robolectric. lockedMainActivity logs in, turns
 * the PIN lock on and backdates the last activity by 31 seconds. It then builds a fresh
 * MainActivity, which must come up with the lock dialog showing. From there, the tests either
 * unlock with the login password or switch user.
 */
package app.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import app.support.CryptoUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import se.dravavia.android.evtero.R;
import se.dravavia.android.evtero.activities.LoginActivity;
import se.dravavia.android.evtero.activities.MainActivity;
import se.dravavia.android.evtero.activities.MainActivityTest;

/** The lock screen after inactivity (J28), with the password of the login. */
@RunWith(RobolectricTestRunner.class)
public class LockableActivityTest {

    @After
    public void stopServer() {
        MainActivityTest.tes.stop();
    }

    MainActivity lockedMainActivity() throws Exception {
        // commit stores both values before the next line builds the activity that reads them.
        MainActivityTest.login("bo", "bo-pass", "dep-south").userSessionPrefs.preferences.edit().putBoolean("pinCodeEnabled", true)
                .putLong("LAST_ACTIVITY", System.currentTimeMillis() - 31000).commit();
        // A new activity rather than the one the login returned, so the lock check runs during its
        // start-up against the backdated time.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.lockFragment.getDialog().isShowing());
        return activity;
    }

    @Test
    public void lockScreenOpensOnlyWithTheLoginPassword() throws Exception {
        MainActivity activity = lockedMainActivity();
        assertFalse(activity.userSessionPrefs.preferences.getAll().containsValue(CryptoUtils.md5Hex("bo-pass")));
        Dialog dialog = activity.lockFragment.getDialog();
        EditText password = dialog.findViewById(R.id.password);
        password.setText("wrong");
        dialog.findViewById(R.id.login).performClick();
        assertTrue(activity.locked);
        password.setText("bo-pass");
        dialog.findViewById(R.id.login).performClick();
        // The unlock completes through the main looper, so the looper is idled before the state is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.locked);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void switchUserReturnsToLogin() throws Exception {
        MainActivity activity = lockedMainActivity();
        activity.lockFragment.getDialog().findViewById(R.id.switch_user).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
