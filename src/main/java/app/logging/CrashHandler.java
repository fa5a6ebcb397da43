/*
 * Handles uncaught exceptions by relaunching the app at LoginActivity with the restart extra and
 * then killing the process. Lifecycle callbacks keep currentActivity pointing at the resumed
 * activity, and that value decides whether the launch comes from that activity or from the
 * application. The handler that was the default at construction is kept. It receives the exception
 * when there is nowhere to launch from, or when recovery itself fails.
 */
package app.logging;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

import app.ui.base.NfcActivity;
import se.dravavia.android.evtero.EvteRo;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public final Thread.UncaughtExceptionHandler defaultHandler;
    public EvteRo app;
    public Activity currentActivity;
    /**
     * Set on the first exception, so that later calls made while recovery is under way only log.
     */
    public volatile boolean handlingCrash;

    public CrashHandler(EvteRo application) {
        this.app = application;
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        this.app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Cleared on pause, so a crash between activities launches from the application
                // context rather than from a paused activity.
                currentActivity = null;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }
        });
    }

    @Override
    @SuppressLint("LogNotTimber")
    public synchronized void uncaughtException(Thread thread, Throwable ex) {
        try {
            Log.e("ExceptionHandler", "Uncaught exception", ex);

            if (handlingCrash) return;

            handlingCrash = true;

            if (currentActivity != null) {
                // An activity whose intent still carries the restart extra was itself started by a
                // restart. In that case no new restart is launched, but the process is still
                // killed below.
                if (!currentActivity.getIntent().hasExtra(NfcActivity.INTENT_RESTARTED_EXTRA)) {
                    Intent restartIntent = NfcActivity.createRestartIntent(currentActivity);
                    restartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    currentActivity.startActivity(restartIntent);
                    currentActivity.finish();
                }
            } else if (app != null){
                Intent restartIntent = NfcActivity.createRestartIntent(app);
                restartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                app.startActivity(restartIntent);
            } else {
                defaultHandler.uncaughtException(thread, ex);
                return;
            }
        } catch (Throwable crashHandlerEx) {

            // Any failure while restarting falls back to the previous default handler after the
            // secondary error is logged to logcat and Crashlytics. A failure inside Crashlytics is
            // caught separately, so the default handler is still reached.
            try {
                Log.wtf("ExceptionHandler", "Recovery error", crashHandlerEx);

                Crashlytics.getInstance().core.log("Error when trying to restart after catching crash:");
                Crashlytics.getInstance().core.logException(crashHandlerEx);
            } catch (Throwable crashlyticsEx) {
                Log.wtf("ExceptionHandler", "Log error", crashlyticsEx);
            }

            defaultHandler.uncaughtException(thread, ex);
            return;
        }

        // Reached only after the restart branches; the process is ended here instead of passing
        // the exception to the previous handler.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(10);
    }
}
