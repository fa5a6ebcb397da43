package app.logging;

import android.os.Environment;

import b.d.a.a.d.h.f_2;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import m.a.a_2;

public class FileLogTree  extends a_2.b_2 {

    @Override
    public void g(int priority, String s, String s1, Throwable throwable) {
        try {
            File sdCard = Environment.getExternalStorageDirectory();
            if (sdCard.canWrite()) {
                File toWrite =
                        new File(sdCard, "LogFile.txt");

                FileWriter writer = new FileWriter(toWrite, true); //Appends to the existing file
                writer.append("[" + f_2.i() + " " + s + "] ");
                writer.append(System.getProperty("line.separator"));
                writer.append(s1);
                writer.append(System.getProperty("line.separator"));
                writer.append(System.getProperty("line.separator"));
                writer.flush();
                writer.close();
            }
        } catch (IOException e) {
            a_2.d(this);
            a_2.d.c(e, "File logging aborted");
        }

    }
}
