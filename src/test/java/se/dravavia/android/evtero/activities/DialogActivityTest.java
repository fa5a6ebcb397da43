/*
 * Checks that DialogActivity, started with neither a title nor a message, finishes during create.
 */
package se.dravavia.android.evtero.activities;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DialogActivityTest {

    @Test
    public void withNeitherTitleNorMessageItClosesAtOnce() {
        // The intent carries only the component, with no extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DialogActivity.class);
        assertTrue(Robolectric.buildActivity(DialogActivity.class, intent).create().get().isFinishing());
    }
}
