/*
 * Checks what application start leaves in place under Robolectric: the REST and app components, an
 * RxJava error handler, and Timber logging that forwards formatted warning lines to the
 * Crashlytics log.
 */
package se.dravavia.android.evtero;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.crashlytics.android.Crashlytics;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import timber.log.Timber;

/** The application's start: components, Rx error handler and crash-report logging (J01, J03). */
@RunWith(RobolectricTestRunner.class)
public class EvteRoTest {

    @Test
    public void startBuildsTheComponentsAndSendsLogLinesToCrashReports() {
        assertNotNull(EvteRo.restComponent.getServerHandler());
        assertNotNull(EvteRo.appComponent.createSessionManager());
        assertNotNull(RxJavaPlugins.getErrorHandler());
        // The format arguments are applied before the line reaches the crash log.
        Timber.w("Unresolved intent: %s", "none");
        assertTrue(Crashlytics.getInstance().core.logLines.contains("Unresolved intent: none"));
    }
}
