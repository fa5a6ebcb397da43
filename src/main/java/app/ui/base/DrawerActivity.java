/*
 * Builds the navigation drawer screen and handles the actions reached from it. configureActionBar
 * replaces the content view with the drawer layout and installs the toolbar. It then creates a
 * DrawerController, fills in its views, header, items, footer and toggle, and applies a lock mode
 * taken from the launching intent. Logout, department switching and settings are public methods on
 * the activity, which implements DrawerController.DrawerHost. The drawer field is set only inside
 * configureActionBar, so onBackPressed relies on that method having run first.
 */
package app.ui.base;

import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.access.model.AccessRecord;
import app.di.core.AppComponent;
import app.login.LoginMethod;
import app.ui.dialogs.UnsentMessagesDialog;
import app.ui.login.DepartmentSelectionDialog;
import app.evtero.locks.PersonListFragment;
import app.settings.SettingsFragment;
import app.support.Callback;
import app.ui.drawer.DrawerController;
import app.ui.drawer.DrawerItem;
import app.ui.drawer.DrawerItemAdapter;
import app.ui.drawer.DrawerToggle;
import app.storage.action.RealmActionPersister;

import io.realm.Realm;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

import se.dravavia.android.evtero.R;
import se.dravavia.android.evtero.activities.LoginActivity;
import se.dravavia.tesapp.tesrest.model.actiondata.login.Role;

public abstract class DrawerActivity extends ThemedActivity implements DrawerController.DrawerHost {

    public DrawerController drawer;

    public boolean drawerDisabled;

    /**
     * Ends the session through a newly created session manager, opens LoginActivity, and finishes
     * the given activity so Back cannot return to it.
     */
    public static void goToLogin(DrawerActivity activity) {
        ((AppComponent) activity.component).createSessionManager().logout();
        Intent logoutIntent = new Intent(activity, LoginActivity.class);
        activity.startActivity(logoutIntent);
        activity.finish();
    }

    @Override
    public void configureActionBar() {
        // Must come before every findViewById below. The toolbar, drawer layout and drawer list
        // all live in this layout.
        setContentView(R.layout.drawer_layout);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Install the toolbar as the support action bar
        setSupportActionBar(toolbar);

        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            actionbar.setDisplayHomeAsUpEnabled(true);
            actionbar.setDisplayShowHomeEnabled(true);
            // The title stays hidden here; ThemedActivity turns it on only to show the
            // disconnected title.
            actionbar.setDisplayShowTitleEnabled(false);
        }

        // Counts the department access records. The sort order has no effect on the count, which
        // only decides whether the header offers a department change. With exactly one record, 1 >
        // 1 is false, so the change option is hidden.
        Realm realm = realmStore.realm;
        int numberOfDepartments =
                realm.where(AccessRecord.class).findAllSorted("name", Sort.ASCENDING)
                        .size();
        boolean hasMoreThanOneDepartment =
                numberOfDepartments > 1;

        DrawerController controller = new DrawerController(this, roleChecker, userSessionPrefs, loginMethodSet, ((AppComponent) component).createMainNavigator());
        drawer = controller;
        // The controller's views, adapter and toggle are assigned from here, not by its
        // constructor, so the controller is usable only after this method finishes.
        controller.drawerLayout = (DrawerLayout) controller.activity.findViewById(R.id.drawer_layout);
        controller.drawerList = (ListView) controller.activity.findViewById(R.id.left_drawer_list);
        LayoutInflater layoutInflater = controller.activity.getLayoutInflater();
        ViewGroup header = (ViewGroup) layoutInflater.inflate(R.layout.drawer_header_list_view, controller.drawerList, false);
        // The header is added as a non-selectable row, so list item clicks never report it.
        controller.drawerList.addHeaderView(header, null, false);
        // The header is clickable only when three things hold: the ChangeDepartment login method
        // is enabled, there is more than one department, and departments are not hidden. Otherwise
        // the change_department view is removed from the layout.
        if (controller.loginMethods.loginMethods.contains(LoginMethod.ChangeDepartment) && hasMoreThanOneDepartment
                && !controller.userPrefs.isDepartmentHidden()) {
            header.setOnClickListener(controller::onHeaderClicked);
        } else {
            header.findViewById(R.id.change_department).setVisibility(View.GONE);
        }
        ((TextView) header.findViewById(R.id.drawer_header_username))
                .setText(TextUtils.isEmpty(controller.userPrefs.getName()) ? controller.userPrefs.getUsername() : controller.userPrefs.getName());
        TextView teamView = (TextView) header.findViewById(R.id.drawer_header_team);
        teamView.setText(controller.userPrefs.getDepartmentName());
        // The same hidden-department flag that blocks switching also hides the team name.
        if (controller.userPrefs.isDepartmentHidden()) {
            teamView.setVisibility(View.GONE);
        }
        // The only drawer item is the long-time key, added only for users with the CreateClientKey
        // role. Without that role the list shows just the header and footer.
        ArrayList<DrawerItem> items = new ArrayList<>();
        if (controller.roleChecker.hasRole(Role.CreateClientKey)) {
            items.add(new DrawerItem(R.string.long_time_key, R.drawable.ic_long_key, PersonListFragment.class));
        }
        DrawerItemAdapter adapter = controller.adapter = new DrawerItemAdapter(controller.activity, items);
        controller.drawerList.setAdapter(adapter);
        controller.drawerList.setOnItemClickListener(controller::onItemClicked);
        ViewGroup footer = (ViewGroup) layoutInflater.inflate(R.layout.drawer_footer_list_view, controller.drawerList, false);
        controller.drawerList.addFooterView(footer, null, false);
        footer.findViewById(R.id.drawer_footer_settings).setOnClickListener(controller::onSettingsClicked);
        footer.findViewById(R.id.drawer_footer_logout).setOnClickListener(controller::onLogoutClicked);
        // The toggle receives 0 for both description resources, and taps on the toolbar navigation
        // icon go to the controller.
        Toolbar drawerToolbar = (Toolbar) controller.activity.findViewById(R.id.toolbar);
        (controller.toggle = new DrawerToggle(controller, controller.activity, controller.drawerLayout, drawerToolbar, 0, 0)).setToolbarNavigationClickListener(controller::onNavigationClicked);
        // Registering the toggle as the drawer listener keeps the indicator in step as the drawer
        // opens and closes.
        controller.drawerLayout.setDrawerListener(controller.toggle);
        controller.activity.getFragmentManager().addOnBackStackChangedListener(controller.backStackListener);

        // Sync the drawer indicator with the current drawer state
        controller.toggle.syncState();

        // The disable_drawer extra defaults to false. When it is true, the indicator is hidden and
        // the drawer is locked closed so it cannot be swiped open; otherwise the drawer is
        // unlocked.
        drawerDisabled = getIntent().getBooleanExtra("disable_drawer", false);
        DrawerController current = drawer;
        current.disabled = drawerDisabled;
        current.toggle.setDrawerIndicatorEnabled(!drawerDisabled);
        if (current.disabled) {
            current.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else {
            current.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    public final void logout() {
        goToLogin(this);
    }

    /**
     * Checks for queued actions before logging out. If any are pending, UnsentMessagesDialog is
     * shown and logout is passed to it to run later. If none are pending, a yes/no confirmation is
     * shown, and only Yes logs out.
     */
    public void confirmLogout() {
        Realm openedRealm = ((AppComponent) component).realmFactoryProvider.get().getActionDataRealm();
        // The count is taken before the realm is closed on the next line. The dialog receives the
        // realm factory, not this realm instance.
        boolean hasPendingActions = RealmActionPersister.queryActionsForPersonnel(openedRealm, userSessionPrefs.getPersonnelId()).count() > 0L;
        openedRealm.close();
        if (hasPendingActions) {
            // There are actions that have not been sent yet
            new UnsentMessagesDialog(this, userSessionPrefs.getPersonnelId(),
                    ((AppComponent) component).realmFactoryProvider.get(),
                    this::logout);
        } else {
            departmentDataCallback.onSyncResult(R.string.logout, R.string.logout_message, false, new Callback() {
                @Override
                public void onNo() {
                }

                @Override
                public void onYes() {
                    logout();
                }
            });
        }
    }

    /**
     * Offers the stored sessions for selection. Picking one resumes that session. If the resumed
     * session has no roles, an error is shown and the screen stays; otherwise the navigator
     * chooses the next activity. Any failure while resuming shows the fetch error. Dismissing the
     * dialog and multi-selection do nothing.
     */
    public void loadDepartments() {
        DepartmentSelectionDialog departmentDialog = new DepartmentSelectionDialog(this, ((AppComponent) component).createSessionManager().getSessions(), new DepartmentSelectionDialog.Listener() {
            @Override
            public void onDismissed() {
            }

            @Override
            public void onDepartmentsSelected(List<AccessRecord> records) {
            }

            @Override
            public void onDepartmentSelected(AccessRecord record) {
                ((AppComponent) DrawerActivity.this.component).createSessionManager().resumeSession(record)
                        .subscribe(aVoid -> {
                            if (DrawerActivity.this.userSessionPrefs.getRoles().isEmpty()) {
                                DrawerActivity.this.showErrorMessage(R.string.login_no_permissions);
                            } else {
                                ((AppComponent) DrawerActivity.this.component).createMainNavigator().navigate(DrawerActivity.this);
                            }
                        }, error -> DrawerActivity.this.showErrorMessage(R.string.failed_fetching_department_data));
            }
        }, true);
        departmentDialog.show();
    }

    public void onDrawerOpened() {
    }

    public void openSettings() {
        replaceFragmentWithBackStack(new SettingsFragment());
    }

    /**
     * An open drawer is closed first, so Back never navigates while the drawer covers the screen.
     */
    @Override
    public void onBackPressed() {
        DrawerController controller = drawer;
        if (controller.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            controller.drawerLayout.closeDrawers();
        } else {
            controller.navigateBack();
        }
    }
}
