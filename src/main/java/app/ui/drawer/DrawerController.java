/*
 * Runs the navigation drawer for a DrawerActivity: drawer rows open fragments, back presses pop
 * them, and updateNavigation keeps the drawer's lock mode and toolbar indicator in step with the
 * fragment back stack. Only the activity and helpers come through the constructor. drawerList,
 * drawerLayout, toggle and adapter are public fields that must be set before any click or
 * back-stack callback runs. The disabled flag keeps the drawer locked closed. On an empty stack it
 * also sends back to navigator instead of finishing when the activity is the task root.
 * backStackListener lets a FragmentManager call updateNavigation on every back-stack change.
 */
package app.ui.drawer;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import app.ui.base.DrawerActivity;
import app.ui.nav.MainNavigator;
import app.login.LoginMethodSet;
import app.login.RoleChecker;
import app.session.UserSessionPrefs;

import timber.log.Timber;

import se.dravavia.android.evtero.R;

public class DrawerController {

    public interface DrawerHost {
    }

    public DrawerHost drawerHost;

    public DrawerItemAdapter adapter;

    public UserSessionPrefs userPrefs;
    public LoginMethodSet loginMethods;
    public ListView drawerList;
    public DrawerLayout drawerLayout;
    public ActionBarDrawerToggle toggle;
    public DrawerActivity activity;
    public MainNavigator navigator;
    public boolean disabled;
    public RoleChecker roleChecker;

    public FragmentManager.OnBackStackChangedListener backStackListener =
            this::updateNavigation;

    /**
     * drawerHost and activity are the same object; the click handlers cast drawerHost back to
     * DrawerActivity.
     */
    public DrawerController(DrawerActivity activity,
                            RoleChecker roleChecker,
                            UserSessionPrefs userPrefs,
                            LoginMethodSet loginMethods,
                            MainNavigator navigator) {
        this.activity = activity;
        this.userPrefs = userPrefs;
        this.loginMethods = loginMethods;
        this.navigator = navigator;
        this.drawerHost = activity;
        this.roleChecker = roleChecker;
    }

    public void onNavigationClicked(View v) {
        navigateBack();
    }

    /**
     * One is subtracted for both the adapter lookup and the checked row, so a click at position 3
     * opens adapter item 2 and checks list position 2.
     */
    public void onItemClicked(AdapterView parent, View view, int position, long id) {
        final DrawerItem item = (DrawerItem) adapter.getItem(position - 1);

        openDrawerItem(item, position - 1);
    }

    public void onLogoutClicked(View v) {
        ((DrawerActivity) drawerHost).confirmLogout();
    }

    public void onSettingsClicked(View v) {
        ((DrawerActivity) drawerHost).openSettings();
    }

    /**
     * The drawer is closed before the activity loads departments.
     */
    public void onHeaderClicked(View v) {
        drawerLayout.closeDrawer(drawerList);
        activity.loadDepartments();
    }

    /**
     * Pops one fragment if any are stacked. With an empty stack, a root screen that is also the
     * task root goes to navigator, and anything else finishes.
     */
    public final void navigateBack() {
        if (activity.getFragmentManager().getBackStackEntryCount() == 0) {
            if (disabled && activity.isTaskRoot()) {
                navigator.navigate(activity);
            } else {
                activity.finish();
            }
        } else {
            activity.getFragmentManager().popBackStack();
        }
    }

    /**
     * Creates the specified fragment and opens it in the content area
     */
    public final void openDrawerItem(DrawerItem item, int position) {
        Timber.i("Getting fragment from Drawer %s", item.fragmentClass.getName());
        Fragment fragment;
        try {
            // newInstance needs an accessible no-argument constructor. Either reflective failure
            // is logged and rethrown as RuntimeException, which crashes instead of leaving the
            // content unchanged.
            fragment = item.fragmentClass.newInstance();
        } catch (InstantiationException e) {
            Timber.wtf(e, "Someone trying to create me a fragment that doesn't exist? InstantiationException");
            throw new RuntimeException("Please don't let this be in production..");
        } catch (IllegalAccessException e) {
            Timber.wtf(e, "Someone trying to create me a fragment that doesn't exist? IllegalAccessException");
            throw new RuntimeException("Please don't let this be in production..");
        }
        // This adds a back-stack entry, so the next updateNavigation sees a non-zero count and
        // locks the drawer closed.
        activity.replaceFragmentWithBackStack(fragment);

        drawerList.setItemChecked(position, true);
        drawerLayout.closeDrawer(drawerList, true);
    }

    public final void updateNavigation() {
        int backStack = activity.getFragmentManager().getBackStackEntryCount();

        // The drawer is unlocked with its indicator only when not disabled and the stack is empty.
        // For example, one stacked fragment gives LOCK_MODE_LOCKED_CLOSED and shows the back
        // indicator instead.
        if (!disabled && backStack == 0) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            toggle.setDrawerIndicatorEnabled(true);
        } else {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            toggle.setDrawerIndicatorEnabled(false);
        }

        // Use the back arrow as up indicator, falling back to the theme's indicator
        toggle.setHomeAsUpIndicator(R.drawable.ic_ab_back);

        // Lollipop and later: blue status bar
        if (Build.VERSION.SDK_INT >= 21) {
            // The version check guards APIs added in API 21, and setStatusBarColor only takes
            // effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set.
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(activity, R.color.action_bar_blue));
        }
    }
}
