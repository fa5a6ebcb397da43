/*
 * Appends each Timber message to LogFile.txt in the external storage root, opening and closing the
 * file on every call. Priority and throwable are ignored, and messages are dropped silently when
 * the storage is not writable.
 */
package app.logging;

import android.os.Environment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import timber.log.Timber;

public class FileLogTree  extends Timber.DebugTree {

    @Override
    public void log(int priority, String s, String s1, Throwable throwable) {
        try {
            File sdCard = Environment.getExternalStorageDirectory();
            if (sdCard.canWrite()) {
                File toWrite =
                        new File(sdCard, "LogFile.txt");

                FileWriter writer = new FileWriter(toWrite, true); //Appends to the existing file
                try {
                    writer.append("[" + timestamp() + " " + s + "] ");
                    writer.append(System.getProperty("line.separator"));
                    writer.append(s1);
                    writer.append(System.getProperty("line.separator"));
                    writer.append(System.getProperty("line.separator"));
                    writer.flush();
                } finally {
                    writer.close();
                }
            }
        } catch (IOException e) {
            // Uprooting first keeps this tree from receiving the error message below, and from all
            // later file logging.
            Timber.uproot(this);
            Timber.e(e, "File logging aborted");
        }

    }

    /** The time now, as written in the log lines and in the name of the uploaded log file. */
    public static String timestamp() {
        // A new SimpleDateFormat per call avoids sharing that class, which is not thread-safe; the
        // result is 14 digits running from year to second.
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }
}
