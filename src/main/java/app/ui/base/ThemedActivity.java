/*
 * Colours the action bar after each resume to show the connection state. It first lets the lock
 * check in super.onResume run, then gives the shared connection listener a reference to this
 * activity. When disconnected, the bar turns red and shows a disconnected title. When connected,
 * it uses the primary colour, hides the title and refreshes the options menu.
 */
package app.ui.base;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import app.connection.ConnectionToolbarListener;
import app.di.core.AppComponent;

import se.dravavia.android.evtero.R;

/**
 * Colours the toolbar according to the connection state.
 */

public abstract class ThemedActivity extends LockableActivity {

    @Override
    public void onResume() {
        super.onResume();
        ConnectionToolbarListener listener = ((AppComponent) this.component).connectionToolbarListenerProvider.get();
        // The listener's activity must be set before the colour lookups below, which read it.
        listener.activity = this;
        ActionBar actionbar = getSupportActionBar();

        if (actionbar != null) {
            if (listener.disconnected) {
                actionbar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(listener.activity, R.color.button_red_color_active)));
                actionbar.setDisplayShowTitleEnabled(true);
                actionbar.setTitle(R.string.toolbar_title_disconnected);
            } else {
                // listener.activity is this activity, so bar and actionbar refer to the same
                // action bar.
                AppCompatActivity activity = listener.activity;
                ActionBar bar = activity.getSupportActionBar();
                if (bar != null) {
                    bar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(activity, R.color.theme_primary)));
                }
                activity.supportInvalidateOptionsMenu();
                actionbar.setDisplayShowTitleEnabled(false);
            }
        }
    }
}
