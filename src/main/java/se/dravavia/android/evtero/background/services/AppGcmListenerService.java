package se.dravavia.android.evtero.background.services;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import app.logging.FileLogTree;
import app.evtero.realm.DevicePreferences;
import app.push.GcmSendTask;
import app.push.LogUploadTask;
import app.push.MessageTaskHolder;
import app.wakelock.WakeLockManager;

import se.dravavia.android.evtero.EvteRo;
import se.dravavia.android.evtero.activities.DialogActivity;
import timber.log.Timber;

/**
 * GCM listener service that can send upstream messages.
 */
public class AppGcmListenerService extends GcmListenerService {

    public WakeLockManager wakeLockManager;
    public DevicePreferences devicePreferences;
    public FileLogTree fileLogTree;

    public MessageTaskHolder messageTask;

    @Override
    public void onCreate() {
        super.onCreate();
        devicePreferences = EvteRo.appComponent.devicePreferencesProvider.get();
    }

    /**
     * A push message: "log" uploads the log file over FTP, "message"/"tilte" are shown in DialogActivity,
     * any other message is answered upstream.
     * @param from The sender
     * @param data The message data
     */
    @Override
    public void onMessageReceived(String from, Bundle data) {
        Timber.d("Message from %s", from);
        if (data.containsKey("log")) {
            if (messageTask == null) {
                messageTask = new MessageTaskHolder();
            }
            (messageTask.task = new LogUploadTask(messageTask, data, devicePreferences)).execute();
        } else if (data.containsKey("message") || data.containsKey("tilte")) {
            Intent intent = new Intent(this, DialogActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtras(data);
            startActivity(intent);
        } else {
            sendMessage(data);
        }
    }

    /**
     * Send an upstream message to the GCM connection server.
     * @param keepAlive The message data to send
     */
    public final void sendMessage(Bundle keepAlive) {
        Timber.d("sendMessage ()");
        final GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // The holder is created once and reused. Each call replaces its task with a new task,
        // so it references only the latest send.
        if (messageTask == null) {
            messageTask = new MessageTaskHolder();
        }

        (messageTask.task = new GcmSendTask(messageTask, gcm, keepAlive)).execute(new Void[]{null, null, null});
    }
}
