/*
 * Checks that a reconnect request, made while a session exists but no network is active, makes
 * KeepAliveService take a wake lock. The session flag, the permissions and a missing active
 * network are set up first. The service then handles its reconnect intent, and the latest wake
 * lock must still be held.
 */
package se.dravavia.android.evtero.background.services;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import app.ui.nav.PermissionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

import se.dravavia.android.evtero.EvteRo;

@RunWith(RobolectricTestRunner.class)
public class KeepAliveServiceTest {
    Application app = RuntimeEnvironment.getApplication();

    @Test
    public void reconnectWithoutNetworkWakesTheDevice() {
        EvteRo.appComponent.userSessionPrefsProvider.get().preferences.edit().putBoolean("HAS_SESSION", true).commit();
        shadowOf(app).grantPermissions(PermissionHelper.REQUIRED_PERMISSIONS);
        // With null active network info, the device appears to be offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        Robolectric.buildIntentService(KeepAliveService.class, KeepAliveService.createReconnectIntent(app))
                .create().handleIntent();

        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
    }
}
