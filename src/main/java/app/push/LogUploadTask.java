package app.push;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;

import app.evtero.realm.DevicePreferences;

import b.d.a.a.d.h.f_2;

import e.a.a.d_2;

import java.io.File;

import m.a.a_2;

import org.json.JSONObject;

public class LogUploadTask extends AsyncTask<Void, Void, String> {

    public final MessageTaskHolder owner;
    public final Bundle args;
    public final DevicePreferences department;

    public LogUploadTask(MessageTaskHolder owner, Bundle args, DevicePreferences department) {
        this.owner = owner;
        this.args = args;
        this.department = department;
    }
    @Override
    public String doInBackground(Void... params) {
        MessageTaskHolder holder = owner;
        Bundle data = args;
        DevicePreferences department = this.department;
        File logFile = null;
        File logFileRenamed = null;
        d_2 mFTPClient = null;
        try {
            JSONObject logData = new JSONObject(data.getString("log"));
            String host = logData.getString("host");
            String user = logData.getString("username");
            String password = logData.getString("password");
            String dir = logData.getString("folder");


            File sdCard = Environment.getExternalStorageDirectory();
            logFile = new File(sdCard, "LogFile.txt");
            logFileRenamed = new File(sdCard, "LogFile_" + department.getPhoneNumber() + "_" + f_2.i() + ".txt");

            logFile.renameTo(logFileRenamed);

            mFTPClient = new d_2();
            try {

                mFTPClient.c(host, 21);
                mFTPClient.f(user, password);
                mFTPClient.j(2);
                mFTPClient.b(dir);
                mFTPClient.l(logFileRenamed, holder.new LogTransferListener());
            } catch (Exception e) {
                a_2.d.a("Exception %s", e.getMessage());
            } finally {
                try {
                    mFTPClient.e(true);
                } catch (Exception e) {}
            }
        } catch (Exception e) {
            a_2.d.b("exception %s", e.toString());

            return "Sent";
        }
        try {
            logFileRenamed.delete();
        }catch (Exception e) {
        }
        return "Sent";
    }

    @Override
    public void onPostExecute(String result) {
        owner.task = null;
    }
}
