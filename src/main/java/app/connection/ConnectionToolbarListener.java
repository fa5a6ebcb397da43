/*
 * Recolours the support action bar to show whether the server connection is up. The constructor
 * registers this object as the ServerHandler's connection listener. Each status callback stores
 * the new state and, if an activity is attached, posts updateToolbar to that activity's UI thread.
 */
package app.connection;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;

import app.ui.base.ThemedActivity;

import se.dravavia.android.evtero.R;
import se.dravavia.tesapp.tesrest.AlarmConnectionMonitor;
import se.dravavia.tesapp.tesrest.ServerHandler;

public class ConnectionToolbarListener implements AlarmConnectionMonitor.ConnectionListener {
  public boolean disconnected;
  public ThemedActivity activity;

  public ConnectionToolbarListener(final ServerHandler serverHandler) {
    serverHandler.setConnectionListener(this);
  }

  /**
   * Requires activity to be non-null. Connected restores the theme colour, rebuilds the options
   * menu and hides the title. Disconnected paints the bar red and shows the disconnected title.
   */
  public final void updateToolbar() {
    final ActionBar appCompatActionBar = activity.getSupportActionBar();
    if(appCompatActionBar != null) {
      if(!disconnected) {
        // Restore the regular toolbar colour
        final ActionBar actionBar = activity.getSupportActionBar();
        if(actionBar != null) {
          actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(activity, R.color.theme_primary)));
        }
        activity.supportInvalidateOptionsMenu();
        appCompatActionBar.setDisplayShowTitleEnabled(false);
      } else {
        appCompatActionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(activity, R.color.button_red_color_active)));
        appCompatActionBar.setDisplayShowTitleEnabled(true);
        appCompatActionBar.setTitle(R.string.toolbar_title_disconnected);
      }
    }
  }

  @Override
  public void onConnectedStatusChanged(final boolean connected) {
    disconnected = !connected;

    // The field is read once, so the null check and the post use the same activity even if the
    // field is replaced in between.
    final Activity current = activity;
    if(current != null) {
      current.runOnUiThread(this::updateToolbar);
    }
  }
}
