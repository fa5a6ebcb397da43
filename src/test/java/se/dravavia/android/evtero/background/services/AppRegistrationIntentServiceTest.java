/*
 * Checks that the push token reaches both backends once a session is created. A real login against
 * TesServer feeds updateSession, which starts AppRegistrationIntentService. Running that service
 * posts the token to the MMP listener and sends it to TES, and both are compared with the token
 * stored under PushToken. A second test checks that a token refresh starts the registration
 * service again.
 */
package se.dravavia.android.evtero.background.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.evtero.realm.DevicePreferences;
import app.session.UserSessionPrefs;

import java.util.concurrent.TimeUnit;

import mmp.MmpListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import se.dravavia.android.evtero.EvteRo;
import se.dravavia.tesapp.tesrest.ServerHandler;
import se.dravavia.tesapp.tesrest.model.actiondata.login.LoginReceivedData;
import se.dravavia.tesapp.tesrest.model.actiondata.login.LoginSentData;
import se.dravavia.tesapp.tesrest.tes.connection.connectionstate.ConnectionConfiguration;
import tes.TesServer;

/** The push token of a new session, registered with TES and MMP (the MMP host is 127.0.0.1 by the run's hosts file). */
@RunWith(RobolectricTestRunner.class)
public class AppRegistrationIntentServiceTest {
    Application app = RuntimeEnvironment.getApplication();

    @Test
    public void tokenOfANewSessionReachesTesAndMmp() throws Exception {
        TesServer tes = new TesServer(TesServer.DIR + "tes-data.json");
        DevicePreferences device = EvteRo.appComponent.devicePreferencesProvider.get();
        // The server address, phone number and user name set here are the values the MMP post must
        // contain.
        device.preferences.edit().putString("PRIMARY_ADDRESS", "127.0.0.1").putInt("PRIMARY_PORT", tes.start(0))
                .putString("PHONE_NBR", "0701234567").commit();
        UserSessionPrefs user = EvteRo.appComponent.userSessionPrefsProvider.get();
        user.preferences.edit().putString("USERNAME", "anna").commit();
        ServerHandler handler = EvteRo.appComponent.restComponent.getServerHandler();
        LoginSentData sent = new LoginSentData();
        sent.username = "anna";
        sent.password = "anna-pass";

        // The listener collects posted bodies in its posts queue. try-with-resources closes it so
        // its port is free for later runs.
        try (MmpListener mmp = new MmpListener(5228)) {
            // blockingGet waits for the login on this thread, so the session can be updated with
            // its result straight away.
            LoginReceivedData login = handler.login(
                    new ConnectionConfiguration(device.getFullAddress(), handler.getUserAgent(), false), sent).blockingGet();
            EvteRo.appComponent.createSessionManager().updateSession(login);
            // updateSession is expected to have started the registration service. Robolectric does
            // not run started services, so the intent is taken and run here.
            Intent started = shadowOf(app).getNextStartedService();
            Robolectric.buildService(AppRegistrationIntentService.class, started).create().startCommand(0, 1);

            // Waits up to 20 seconds. If nothing is posted, poll returns null and the contains
            // check below throws.
            String post = mmp.posts.poll(20, TimeUnit.SECONDS);
            String token = user.preferences.getString("PushToken", null);
            assertTrue(post.contains("<Dm80Address>127.0.0.1</Dm80Address><LoggedIn>true</LoggedIn>"
                    + "<PhoneNumber>0701234567</PhoneNumber><UserName>anna</UserName><Token>" + token + "</Token>"));
            assertTrue(user.preferences.getBoolean("TOKEN_SENT", false));
            // The TES registration arrives on its own schedule, so the map keyed by personnel id
            // is polled with the same 20-second limit.
            for (long end = System.currentTimeMillis() + 20000; !tes.pushTokens.containsKey(login.personnelID); Thread.sleep(50)) {
                assertTrue("timed out", System.currentTimeMillis() < end);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(token, tes.pushTokens.get(login.personnelID).get("token").getAsString());
        } finally {
            tes.stop();
        }
    }

    @Test
    public void tokenRefreshRegistersAgain() {
        // An InstanceID intent to the listener service signals a token refresh, which should start
        // the registration service.
        Robolectric.buildService(AppInstanceIDListenerService.class, new Intent("com.google.android.gms.iid.InstanceID"))
                .create().startCommand(0, 1);

        assertEquals(AppRegistrationIntentService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
