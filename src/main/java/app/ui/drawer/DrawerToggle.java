package app.ui.drawer;

import a.a.c.a.c_2;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

public class DrawerToggle extends c_2 {

    public final DrawerController controller;

    public DrawerToggle(DrawerController controller, Activity activity, DrawerLayout drawerLayout,
                        Toolbar toolbar, int open_drawer, int close_drawer) {
        super(activity, drawerLayout, toolbar, open_drawer, close_drawer);
        // The controller is kept so the opened callback can reach its activity.
        this.controller = controller;
    }

    // Called when the drawer has opened
    @Override
    public void b(View view) {
        // The activity is notified before the superclass state below changes.
        controller.activity.onDrawerOpened();
        c.a(1.0F);
        if (e) a.a(g);
    }
}
