/*
 * Uploads the device log file to an FTP server whose credentials arrive as JSON in the "log" entry
 * of the Bundle. The file is first renamed to carry the department's phone number and a timestamp.
 * It is then sent through ftp4j with a listener created from the shared MessageTaskHolder, and
 * deleted only after a successful upload. The result is "Sent" or "Failed", and onPostExecute
 * frees the holder's task slot.
 */
package app.push;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;

import app.evtero.realm.DevicePreferences;

import app.logging.FileLogTree;

import it.sauronsoftware.ftp4j.FTPClient;

import java.io.File;

import timber.log.Timber;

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
        FTPClient mFTPClient = null;
        try {
            // Any missing key makes getString throw JSONException, which the outer catch turns
            // into "Failed" before anything is renamed.
            JSONObject logData = new JSONObject(data.getString("log"));
            String host = logData.getString("host");
            String user = logData.getString("username");
            String password = logData.getString("password");
            String dir = logData.getString("folder");


            File sdCard = Environment.getExternalStorageDirectory();
            logFile = new File(sdCard, "LogFile.txt");
            // For example, phone number 555 gives LogFile_555_ followed by the timestamp and .txt,
            // in the same external storage directory as the original.
            logFileRenamed = new File(sdCard, "LogFile_" + department.getPhoneNumber() + "_" + FileLogTree.timestamp() + ".txt");

            // The boolean result of renameTo is not read, so the upload is attempted on the
            // renamed path either way.
            logFile.renameTo(logFileRenamed);

            mFTPClient = new FTPClient();
            try {

                mFTPClient.connect(host, 21);
                mFTPClient.login(user, password);
                mFTPClient.setType(2);
                mFTPClient.changeDirectory(dir);
                // LogTransferListener is an inner class of MessageTaskHolder, so it has to be
                // created through a holder instance.
                mFTPClient.upload(logFileRenamed, holder.new LogTransferListener());
            } catch (Exception e) {
                Timber.d("Exception %s", e.getMessage());
                // The renamed log stays on the device, as it was not uploaded.
                return "Failed";
            } finally {
                try {
                    // Errors here are swallowed, so a failed disconnect after a good upload still
                    // ends in "Sent".
                    mFTPClient.disconnect(true);
                } catch (Exception e) {}
            }
        } catch (Exception e) {
            Timber.e("exception %s", e.toString());

            return "Failed";
        }
        try {
            // Reached only when the upload returned without an exception; a failed delete is
            // ignored and the result stays "Sent".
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
