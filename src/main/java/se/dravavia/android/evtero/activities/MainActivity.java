/*
 * Main screen of the app: after the drawer base class sets itself up, each creation of the
 * activity shows ArcControlFragment as its content.
 */
package se.dravavia.android.evtero.activities;

import android.os.Bundle;

import app.ui.base.DrawerActivity;
import app.arc.control.ArcControlFragment;

/**
 * Main activity for EvteRo.
 */
public class MainActivity extends DrawerActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        replaceFragment(new ArcControlFragment());
    }

    @Override
    public String toString() {
        return "Main Activity";
    }
}
