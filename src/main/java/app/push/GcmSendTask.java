/*
 * Sends one Bundle upstream through Google Cloud Messaging on a background thread, tagging it with
 * the next number from the shared MessageTaskHolder counter. doInBackground returns a status
 * string that onPostExecute logs after releasing the holder's task slot.
 */
package app.push;

import android.os.AsyncTask;
import android.os.Bundle;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

import timber.log.Timber;

public class GcmSendTask extends AsyncTask<Void, Void, String> {

    public final Bundle data;
    public final MessageTaskHolder owner;
    public final GoogleCloudMessaging gcmSender;

    public GcmSendTask(MessageTaskHolder owner, GoogleCloudMessaging gcmSender, Bundle data) {
        this.owner = owner;
        this.gcmSender = gcmSender;
        this.data = data;
    }
    @Override
    public String doInBackground(Void... params) {
        // incrementAndGet makes the first id 1 and keeps ids distinct across tasks that share one
        // holder.
        String id = Integer.toString(owner.messageIdCounter.incrementAndGet());
        try {
            Timber.d("messageid: " + id);

            gcmSender.send("SENDER_ID@gcm.googleapis.com", id, data);
            Timber.d("After gcm.send successful, data is %s", data);

        } catch (IOException ex) {
            Timber.d("Exception: " + ex);
            // Both outcomes return a string carrying the id; the exception itself is only logged.
            return "Failed to send message ID: " + id;
        }
        return "Sent message ID: " + id;
    }

    @Override
    public void onPostExecute(String result) {
        // Runs on the main thread and clears the holder's task reference whatever the result.
        owner.task = null;
        Timber.d("onPostExecute: result: %s", result);
    }
}
