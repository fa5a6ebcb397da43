/*
 * ActionBarDrawerToggle that also reports each drawer opening to the controller's activity. It
 * reads controller.activity at every opening, so that field must be set by then.
 */
package app.ui.drawer;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

public class DrawerToggle extends ActionBarDrawerToggle {

    public final DrawerController controller;

    public DrawerToggle(DrawerController controller, Activity activity, DrawerLayout drawerLayout,
                        Toolbar toolbar, int open_drawer, int close_drawer) {
        // open_drawer and close_drawer go straight to the superclass as its accessibility
        // description string resources.
        super(activity, drawerLayout, toolbar, open_drawer, close_drawer);
        this.controller = controller;
    }

    // Called when the drawer has opened
    @Override
    public void onDrawerOpened(View view) {
        // The activity is notified before the superclass state changes.
        controller.activity.onDrawerOpened();
        super.onDrawerOpened(view);
    }
}
