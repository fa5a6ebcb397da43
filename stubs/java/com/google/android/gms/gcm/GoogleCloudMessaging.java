// Stand-in for com.google.android.gms.gcm.GoogleCloudMessaging (Play services GCM 11): send() keeps each upstream
// message (its data with "to" and "message_id") in sent; nothing leaves the device.
package com.google.android.gms.gcm;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GoogleCloudMessaging {
    public static GoogleCloudMessaging instance;

    public final List<Bundle> sent = new ArrayList<>();

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging();
        }
        return instance;
    }

    public synchronized void send(String to, String msgId, Bundle data) throws IOException {
        Bundle message = new Bundle(data);
        message.putString("to", to);
        message.putString("message_id", msgId);
        sent.add(message);
    }
}
