// The app's start on this machine, standing in for the device: starts the TES stand-in when none
// answers on 127.0.0.1:10000 (the address to give in the app's server settings), then has Robolectric
// create the application and the launcher activity of the manifest as the system would, and prints
// what the shown screen says. Run: mvn test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tes.TesServer;

@RunWith(RobolectricTestRunner.class)
public class Start {
    static final int PORT = 10000;

    @Test
    public void start() throws Exception {
        try (Socket running = new Socket("127.0.0.1", PORT)) {
            System.out.println("TES stand-in already on 127.0.0.1:" + PORT);
        } catch (IOException none) {
            new TesServer(TesServer.DIR + "tes-data.json").start(PORT);
            System.out.println("TES stand-in on https://127.0.0.1:" + PORT + "/");
        }
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity shown = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println(app.getClass().getSimpleName() + " started " + shown.getClass().getSimpleName() + ", which shows:");
        print(shown.getWindow().getDecorView());
    }

    static void print(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
