package app.push;

import android.os.AsyncTask;

import e.a.a.i_2;

import java.util.concurrent.atomic.AtomicInteger;

public class MessageTaskHolder {
    public class LogTransferListener implements i_2 {
    }
    public AtomicInteger messageIdCounter = new AtomicInteger();
    public AsyncTask<Void, Void, String> task;
}
