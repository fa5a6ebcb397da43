/*
 * Adds an inactivity lock on top of NFC handling. onPause records a LAST_ACTIVITY time while
 * unlocked. When PIN codes are enabled, onResume locks the activity and shows a LockscreenFragment
 * if that time is too far in the past or lies in the future. While locked, NFC intents are refused
 * with a message. onLogin clears the lock when the entered code matches the stored hash, and
 * onSwitchUser leaves for the login screen instead.
 */
package app.ui.base;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import app.di.core.AppComponent;
import app.device.LockscreenFragment;
import app.support.CryptoUtils;

import se.dravavia.android.evtero.R;
import se.dravavia.android.evtero.activities.LoginActivity;

public abstract class LockableActivity extends NfcActivity implements LockscreenFragment.LockscreenListener {
    public LockscreenFragment lockFragment;

    public boolean locked = false;

    // Prevent NFC events being forwarded while the screen is locked.
    @Override
    public final void onNewIntent(Intent intent) {
        if (!locked) {
            super.onNewIntent(intent);
        } else {
            showInfoMessage(R.string.rfid_not_now);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // While locked the stamp is not refreshed, so pausing and resuming cannot reset the timer.
        if (!locked) {
            long now = System.currentTimeMillis();
            SharedPreferences.Editor editor = userSessionPrefs.preferences.edit();
            editor.putLong("LAST_ACTIVITY", now);
            editor.apply();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!userSessionPrefs.preferences.getBoolean("pinCodeEnabled", false)) {
            return;
        }

        // A stamp of zero or less means none was ever recorded, so no lock is applied.
        if (userSessionPrefs.getLastActivity() <= 0) {
            return;
        }

        // A stamp later than the current time is treated as a clock change and also locks.
        boolean isClockManipulated = System.currentTimeMillis() < userSessionPrefs.getLastActivity();
        // The timeout is stored in seconds with a default of 30. For example, with a stamp of
        // 1,000,000 ms and a current time of 1,031,000 ms, the gap is 31,000 > 30,000, so the
        // activity locks. A gap of exactly 30,000 does not lock.
        boolean keylockExpired = System.currentTimeMillis() - userSessionPrefs.getLastActivity() >
                (userSessionPrefs.preferences.getInt("keyLockTimeout", 30) * 1000);

        if (isClockManipulated || keylockExpired) {
            // Prevents a second lock screen from being stacked on top of the first when the
            // activity resumes again.
            if (!locked) {
                locked = true;
                String username = userSessionPrefs.getName();
                lockFragment = getLockscreenFragment(username);
                lockFragment.show(getFragmentManager(), LockscreenFragment.class.toString());
            }
        }
    }

    private LockscreenFragment getLockscreenFragment(String username) {
        LockscreenFragment fragment = new LockscreenFragment();
        Bundle arguments = new Bundle();
        arguments.putString("username", username);
        fragment.setArguments(arguments);
        getFragmentManager().beginTransaction().remove(fragment).commit();
        getFragmentManager().executePendingTransactions();
        return fragment;
    }

    @Override
    public void onSwitchUser() {
        Intent intent = new Intent(this, LoginActivity.class);
        // The logout extra tells LoginActivity that the user is switching.
        intent.putExtra("logout", true);
        startActivity(intent);
        finish();
    }

    /**
     * Pin code check when entering the inactivity dialog.
     */
    @Override
    public void onLogin(String unlockCode) {
        // The salt is the text before the first colon of the stored value. A wrong code leaves
        // locked set and only shows an error.
        String stored = ((AppComponent) component).createSessionManager().upgrader.preferences.getString("PASSWORD_HASH", "");
        // The stored text begins with its salt, which hashes the entered code the same way.
        if (stored.equals(CryptoUtils.passwordHash(unlockCode, stored.split(":")[0]))) {
            lockFragment.dismiss();

            locked = false;
        } else {
            showErrorMessage(R.string.inactivity_invalid_password);
        }
    }
}
