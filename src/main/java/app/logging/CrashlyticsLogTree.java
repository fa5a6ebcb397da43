/*
 * Forwards every Timber message, whatever its priority or tag, to the Crashlytics log, and records
 * any attached throwable as a logged exception.
 */
package app.logging;

import com.crashlytics.android.Crashlytics;

import timber.log.Timber;

public class CrashlyticsLogTree extends Timber.Tree {

    @Override
    public void log(int priority, String tag, String message, Throwable t) {
        Crashlytics.getInstance().core.log(message);
        if(t != null) {
            Crashlytics.getInstance().core.logException(t);
        }
    }
}
