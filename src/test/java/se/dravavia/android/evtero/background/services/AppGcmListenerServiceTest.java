/*
 * Feeds push messages to AppGcmListenerService the way GCM delivers them and checks the result for
 * each kind. A log request uploads the log file to a local FTP server, or keeps it in external
 * storage when the upload is refused. A title and message open DialogActivity. Any other payload
 * is answered upstream through GoogleCloudMessaging. push builds the RECEIVE intent and starts the
 * service, and the asynchronous cases then wait on the service's messageTask with await.
 */
package se.dravavia.android.evtero.background.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import ftp.LocalFtpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import se.dravavia.android.evtero.EvteRo;
import se.dravavia.android.evtero.R;
import se.dravavia.android.evtero.activities.DialogActivity;
import timber.log.Timber;

/** Push messages handed to the service as GCM starts it. */
@RunWith(RobolectricTestRunner.class)
public class AppGcmListenerServiceTest {
    Application app = RuntimeEnvironment.getApplication();

    AppGcmListenerService push(String... keysAndValues) {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "4711");
        // The arguments are read as key and value pairs, so push("log", json) adds one extra named
        // log. An even count is required.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            intent.putExtra(keysAndValues[i], keysAndValues[i + 1]);
        }
        // startCommand(0, 1) passes flags 0 and start id 1, which makes the service handle the
        // intent as a start request.
        return Robolectric.buildService(AppGcmListenerService.class, intent).create().startCommand(0, 1).get();
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        // Waits by wall clock: up to 20 seconds in 50 ms sleeps, failing with "timed out" once the
        // deadline passes while the condition is still false.
        for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean(); Thread.sleep(50)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void logPushUploadsTheLogFile() throws Exception {
        // This phone number appears in the name of the uploaded file.
        EvteRo.appComponent.devicePreferencesProvider.get().preferences.edit().putString("PHONE_NBR", "0701234567").commit();
        // A line logged through Timber that must end up in the uploaded log.
        Timber.i("door 3 opened");
        File home = Files.createTempDirectory("ftp").toFile();
        File folder = new File(home, "logs");
        // The push names this folder, and it must exist under the FTP root because the test looks
        // for the upload there.
        folder.mkdir();

        try (LocalFtpServer ftp = new LocalFtpServer(home, "logger", "secret")) {
            AppGcmListenerService service = push("log",
                    "{\"host\":\"127.0.0.1\",\"username\":\"logger\",\"password\":\"secret\",\"folder\":\"logs\"}");
            // messageTask.task going back to null marks the message work as finished. Only then
            // does try-with-resources close the FTP server.
            await(() -> service.messageTask.task == null);
        }

        File[] uploaded = folder.listFiles();
        assertEquals(1, uploaded.length);
        // Expected name: LogFile_, the phone number, 14 digits and .txt.
        assertTrue(uploaded[0].getName().matches("LogFile_0701234567_\\d{14}\\.txt"));
        assertTrue(new String(Files.readAllBytes(uploaded[0].toPath())).contains("door 3 opened"));
        // A successful upload leaves no copy in external storage.
        assertEquals(0, Environment.getExternalStorageDirectory().list().length);
    }

    @Test
    public void refusedLogUploadKeepsTheLog() throws Exception {
        Timber.i("door 4 opened");
        try (LocalFtpServer ftp = new LocalFtpServer(Files.createTempDirectory("ftp").toFile(), "logger", "secret")) {
            // The wrong password makes the server refuse the login, so the upload fails.
            AppGcmListenerService service = push("log",
                    "{\"host\":\"127.0.0.1\",\"username\":\"logger\",\"password\":\"wrong\",\"folder\":\"logs\"}");
            await(() -> service.messageTask.task == null);
        }

        // After the refused upload, the log is kept in external storage as a LogFile_ file.
        File[] kept = Environment.getExternalStorageDirectory().listFiles((dir, name) -> name.startsWith("LogFile_"));
        assertEquals(1, kept.length);
        assertTrue(new String(Files.readAllBytes(kept[0].toPath())).contains("door 4 opened"));
    }

    @Test
    public void messagePushShowsTitleAndMessage() {
        // The key is spelled tilte, and the dialog still shows its value as the title, so this is
        // the key the service reads.
        push("tilte", "Note", "message", "Door 3 is open");

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DialogActivity.class.getName(), started.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(DialogActivity.class, started).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Note", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("Door 3 is open", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        // The dialog stays up until its primary button is pressed, and pressing it finishes
        // DialogActivity.
        assertFalse(activity.isFinishing());
        dialog.findViewById(R.id.primary).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void otherPushIsAnsweredUpstream() throws Exception {
        AppGcmListenerService service = push("keep_alive", "1");
        await(() -> service.messageTask.task == null);

        // The last bundle handed to the GoogleCloudMessaging instance is the reply. It is
        // addressed to the sender id and echoes the keep_alive value.
        Bundle sent = GoogleCloudMessaging.getInstance(app).sent.get(GoogleCloudMessaging.getInstance(app).sent.size() - 1);
        assertEquals("SENDER_ID@gcm.googleapis.com", sent.getString("to"));
        assertEquals("1", sent.getString("keep_alive"));
    }
}
