package app.logging;

import com.crashlytics.android.Crashlytics;

import m.a.a_2;

public class CrashlyticsLogTree extends a_2.c_2 {

    @Override
    public void g(int priority, String tag, String message, Throwable t) {
        Crashlytics.getInstance().core.log(message);
        if(t != null) {
            Crashlytics.getInstance().core.logException(t);
        }
    }
}
