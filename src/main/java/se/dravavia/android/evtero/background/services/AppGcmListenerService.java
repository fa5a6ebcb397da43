package se.dravavia.android.evtero.background.services;

import android.os.Bundle;

import b.d.a.a.g.a_2;

import app.logging.FileLogTree;
import app.evtero.realm.DevicePreferences;
import app.push.GcmSendTask;
import app.push.MessageTaskHolder;
import app.wakelock.WakeLockManager;

/**
 * GCM listener service that can send upstream messages.
 */
public class AppGcmListenerService extends a_2 {

    public WakeLockManager storage;
    public DevicePreferences dataStore;
    public FileLogTree tokenHelper;

    public MessageTaskHolder messageTask;

    /**
     * Send an upstream message to the GCM connection server.
     * @param keepAlive The message data to send
     */
    public final void sendMessage(Bundle keepAlive) {
        m.a.a_2.d.a("sendMessage ()");
        final b.d.a.a.g.b_2 gcm = b.d.a.a.g.b_2.a(this);
        // The holder is created once and reused. Each call replaces its sendTask with a new task,
        // so it references only the latest send.
        if (messageTask == null) {
            messageTask = new MessageTaskHolder();
        }

        (messageTask.sendTask = new GcmSendTask(messageTask, gcm, keepAlive)).execute(new Void[]{null, null, null});
    }
}
