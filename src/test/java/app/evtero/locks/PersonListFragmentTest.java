/*
 * Drives the long-time key person list and its lock picker under Robolectric, after a real login.
 * personList opens the list from the drawer and waits until both persons are in. title rebinds a
 * row through the adapter to read its title. shown flushes the main looper before reading the
 * fragment container, so fragment transactions queued by clicks have been applied first. The tests
 * walk through the list, the search, the picker dialog and the hand-off to LongKeyFragment, whose
 * listOfLocks argument carries the picked locks.
 */
package app.evtero.locks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import app.evtero.longkey.LongKeyFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import se.dravavia.android.evtero.R;
import se.dravavia.android.evtero.activities.MainActivity;
import se.dravavia.android.evtero.activities.MainActivityTest;

/** The long-time key person list (J39) and the lock picker (J40), persons and locks from the TES stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PersonListFragmentTest {

    /**
     * Runs after every test, so MainActivityTest.tes is stopped between tests.
     */
    @After
    public void stopServer() {
        MainActivityTest.tes.stop();
    }

    static String title(PersonListFragment fragment, int row) {
        // Binds the row anew with no recycled view, so the result reflects the adapter's current
        // data, filtered or not, rather than what is on screen.
        return ((TextView) fragment.adapter.getView(row, null, fragment.listView).findViewById(R.id.title)).getText().toString();
    }

    /** Anna's person list, opened from the drawer, once its two persons are in. */
    static PersonListFragment personList(MainActivity activity) throws Exception {
        ((ListView) activity.findViewById(R.id.left_drawer_list)).performItemClick(null, 1, 0);
        // Runs the drawer click's work so that the fragment transaction has happened before the
        // container is read.
        shadowOf(Looper.getMainLooper()).idle();
        PersonListFragment fragment = (PersonListFragment) activity.getFragmentManager().findFragmentById(R.id.fragment_container);
        // The list fills asynchronously, and a count of two means both persons have arrived.
        MainActivityTest.await(() -> fragment.adapter.getCount() == 2);
        return fragment;
    }

    static Fragment shown(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Rows come sorted by name, and the first row opens section E. Search text that appears in
     * neither title still keeps one row, so the filter matches on more than the shown name. The
     * tail of the test checks one lock in the picker for the filtered row and hands it on to
     * LongKeyFragment.
     */
    @Test
    public void personsWithLocksAreListedSearchedAndTheirLocksPicked() throws Exception {
        MainActivity activity = MainActivityTest.login("anna", "anna-pass", "dep-north");
        PersonListFragment fragment = personList(activity);
        assertEquals("Eva Ek", title(fragment, 0));
        // a logged person keeps the door code out of the log
        assertFalse(fragment.adapter.getItem(0).toString().contains("1234"));
        assertEquals("Olle Ost", title(fragment, 1));
        View first = fragment.adapter.getView(0, null, fragment.listView);
        assertEquals("E", ((TextView) first.findViewById(R.id.section_letter)).getText().toString());

        // The filter applies synchronously: the count is checked with no looper idle in between.
        fragment.searchField.setText("kungsgatan");
        assertEquals(1, fragment.adapter.getCount());
        assertEquals("Olle Ost", title(fragment, 0));

        // Row 0 is now the filtered row, so the picker that opens shows that person's locks, not
        // those of the list's first person.
        fragment.listView.performItemClick(null, 0, 0);
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView locks = picker.findViewById(R.id.list);
        View lock = locks.getAdapter().getView(0, null, locks);
        assertEquals("L0002", ((TextView) lock.findViewById(R.id.tv_lock_serial)).getText().toString());
        ((CheckBox) lock.findViewById(R.id.cb_lock)).setChecked(true);
        picker.findViewById(R.id.primary).performClick();
        Fragment longKey = shown(activity);
        assertTrue(longKey instanceof LongKeyFragment);
        // One checked lock gives a listOfLocks array of one element.
        assertEquals(1, ((Object[]) longKey.getArguments().getSerializable("listOfLocks")).length);
    }

    @Test
    public void locksKeptBySelectMoreAreSubmittedByAnEmptyLastRound() throws Exception {
        MainActivity activity = MainActivityTest.login("anna", "anna-pass", "dep-north");
        PersonListFragment fragment = personList(activity);
        fragment.listView.performItemClick(null, 0, 0);
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView locks = picker.findViewById(R.id.list);
        ((CheckBox) locks.getAdapter().getView(0, null, locks).findViewById(R.id.cb_lock)).setChecked(true);
        // the row bound again shows its check, and the lock is read once
        assertTrue(((CheckBox) locks.getAdapter().getView(0, null, locks).findViewById(R.id.cb_lock)).isChecked());
        assertEquals(1, fragment.lockDialogAdapter.getCheckedLocks().size());
        picker.findViewById(R.id.secondary).performClick();

        fragment.listView.performItemClick(null, 1, 0);
        // Primary on a picker with nothing checked still submits, because a lock kept from the
        // earlier round is waiting.
        ShadowDialog.getLatestDialog().findViewById(R.id.primary).performClick();
        Fragment longKey = shown(activity);
        assertTrue(longKey instanceof LongKeyFragment);
        assertEquals(1, ((Object[]) longKey.getArguments().getSerializable("listOfLocks")).length);
    }
}
