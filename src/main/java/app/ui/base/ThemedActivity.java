package app.ui.base;

import a.a.c.a.a_2;
import a.a.c.a.k_2;

import android.graphics.drawable.ColorDrawable;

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
        ConnectionToolbarListener listener = ((AppComponent) this.component).connectionListenerProvider.get();
        listener.activity = this;
        a_2 actionbar = G();

        if (actionbar != null) {
            if (listener.disconnected) {
                actionbar.l(new ColorDrawable(a.a.b.b.a_2.b(listener.activity, R.color.button_red_color_active)));
                actionbar.p(true);
                actionbar.t(R.string.toolbar_title_disconnected);
            } else {
                k_2 activity = listener.activity;
                a_2 bar = activity.G();
                if (bar != null) {
                    bar.l(new ColorDrawable(a.a.b.b.a_2.b(activity, R.color.theme_primary)));
                }
                activity.F().c();
                actionbar.p(false);
            }
        }
    }
}
