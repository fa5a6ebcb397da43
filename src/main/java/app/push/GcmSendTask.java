package app.push;

import android.os.AsyncTask;
import android.os.Bundle;

import java.io.IOException;

import m.a.a_2;

public class GcmSendTask extends AsyncTask<Void, Void, String> {

    public final Bundle data;
    public final MessageTaskHolder owner;
    public final b.d.a.a.g.b_2 gcmSender;

    public GcmSendTask(MessageTaskHolder owner, b.d.a.a.g.b_2 gcmSender, Bundle data) {
        this.owner = owner;
        this.gcmSender = gcmSender;
        this.data = data;
    }
    @Override
    public String doInBackground(Void... params) {
        String id = Integer.toString(owner.messageIdCounter.incrementAndGet());
        try {
            a_2.d.a("messageid: " + id);

            gcmSender.b("SENDER_ID@gcm.googleapis.com", id, data);
            a_2.d.a("After gcm.send successful, data is %s", data);

        } catch (IOException ex) {
            a_2.d.a("Exception: " + ex);
        }
        return "Sent message ID: " + id;
    }

    @Override
    public void onPostExecute(String result) {
        owner.task = null;
        a_2.d.a("onPostExecute: result: %s", result);
    }
}
