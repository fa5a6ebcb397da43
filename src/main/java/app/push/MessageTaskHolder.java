/*
 * Holds the state shared by the push tasks: the GCM message-id counter and the reference to the
 * running task, which each task clears when it finishes.
 */
package app.push;

import android.os.AsyncTask;

import it.sauronsoftware.ftp4j.FTPDataTransferListener;

import java.util.concurrent.atomic.AtomicInteger;

public class MessageTaskHolder {
    public class LogTransferListener implements FTPDataTransferListener {
    }
    public AtomicInteger messageIdCounter = new AtomicInteger();
    public AsyncTask<Void, Void, String> task;
}
