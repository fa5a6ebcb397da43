package app.ui.base;

import a.a.c.a.a_2;
import a.a.c.a.c0;
import a.a.c.a.r;
import a.a.c.a.z;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import app.data.ActionStore;
import app.access.model.AccessRecord;
import app.data.query.ActionQueries;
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

import app.actiondata.f1;
import app.actiondata.g0;
import app.actiondata.v0;

import io.realm.internal.TableQuery;

import java.util.ArrayList;
import java.util.List;

import se.dravavia.android.evtero.R;
import se.dravavia.android.evtero.activities.LoginActivity;
import se.dravavia.tesapp.tesrest.model.actiondata.login.Role;

public abstract class DrawerActivity extends ThemedActivity implements DrawerController.DrawerHost {

    public DrawerController drawer;

    public boolean drawerDisabled;

    public static void goToLogin(DrawerActivity activity) {
        ((AppComponent) activity.component).createSessionComponent().destroy();
        Intent logoutIntent = new Intent(activity, LoginActivity.class);
        activity.startActivity(logoutIntent);
        activity.finish();
    }

    @Override
    public void configureActionBar() {
        setContentView(R.layout.drawer_layout);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (G() == null) {
            // Install the toolbar as the support action bar
            r delegate = (r) F();
            if (delegate.c instanceof Activity) {
                delegate.m();
                a_2 previousBar = delegate.f;
                if (previousBar instanceof c0) {
                    throw new IllegalStateException("This Activity already has an action bar supplied by the window decor. Do not request Window.FEATURE_SUPPORT_ACTION_BAR and set windowActionBar to false in your theme to use a Toolbar instead.");
                }
                delegate.g = null;
                if (previousBar != null) {
                    previousBar.i();
                }
                if (toolbar != null) {
                    CharSequence title = ((Activity) delegate.a_5).getTitle();
                    Window.Callback callback = delegate.d;
                    z toolbarBar = new z(toolbar, title, callback);
                    delegate.f = toolbarBar;
                    delegate.b_4.setCallback(toolbarBar.c);
                } else {
                    delegate.f = null;
                    delegate.b_4.setCallback(delegate.d);
                }
                delegate.c();
            }
        }

        a_2 actionbar = G();
        if (actionbar != null) {
            actionbar.n(true);
            actionbar.o(true);
            actionbar.p(false);
        }

        g0 realm = session.realm;
        realm.H();
        int numberOfDepartments =
                new v0<>(realm, AccessRecord.class).e("name", f1.ASCENDING)
                        .size();
        boolean hasMoreThanOneDepartment =
                numberOfDepartments > 1;

        DrawerController controller = new DrawerController(this, keyStore, apiClient, deviceManager, ((AppComponent) component).createFeatureComponent());
        drawer = controller;
        controller.drawerLayout = (DrawerLayout) controller.activity.findViewById(R.id.drawer_layout);
        controller.drawerList = (ListView) controller.activity.findViewById(R.id.left_drawer_list);
        LayoutInflater layoutInflater = controller.activity.getLayoutInflater();
        ViewGroup header = (ViewGroup) layoutInflater.inflate(R.layout.drawer_header_list_view, controller.drawerList, false);
        controller.drawerList.addHeaderView(header, null, false);
        if (controller.loginMethods.methods.contains(LoginMethod.ChangeDepartment) && hasMoreThanOneDepartment
                && !controller.userPrefs.isDepartmentHidden()) {
            header.setOnClickListener(controller::onHeaderClicked);
        } else {
            header.findViewById(R.id.change_department).setVisibility(8);
        }
        ((TextView) header.findViewById(R.id.drawer_header_username))
                .setText(TextUtils.isEmpty(controller.userPrefs.getName()) ? controller.userPrefs.getUsername() : controller.userPrefs.getName());
        TextView teamView = (TextView) header.findViewById(R.id.drawer_header_team);
        teamView.setText(controller.userPrefs.getTeamName());
        if (controller.userPrefs.isDepartmentHidden()) {
            teamView.setVisibility(8);
        }
        ArrayList<DrawerItem> items = new ArrayList<>();
        if (controller.roleChecker.hasRole(Role.CreateClientKey)) {
            items.add(new DrawerItem(R.drawable.ic_long_key, R.string.long_time_key, PersonListFragment.class));
        }
        DrawerItemAdapter adapter = controller.adapter = new DrawerItemAdapter(controller.activity, items);
        controller.drawerList.setAdapter(adapter);
        controller.drawerList.setOnItemClickListener(controller::onItemClicked);
        ViewGroup footer = (ViewGroup) layoutInflater.inflate(R.layout.drawer_footer_list_view, controller.drawerList, false);
        controller.drawerList.addFooterView(footer, null, false);
        footer.findViewById(R.id.drawer_footer_settings).setOnClickListener(controller::onSettingsClicked);
        footer.findViewById(R.id.drawer_footer_logout).setOnClickListener(controller::onLogoutClicked);
        Toolbar drawerToolbar = (Toolbar) controller.activity.findViewById(R.id.toolbar);
        (controller.toggle = new DrawerToggle(controller, controller.activity, controller.drawerLayout, drawerToolbar, 0, 0)).h = controller::onNavigationClicked;
        controller.drawerLayout.setDrawerListener(controller.toggle);
        controller.activity.getFragmentManager().addOnBackStackChangedListener(controller.backStackListener);

        // Sync the drawer indicator with the current drawer state
        a.a.c.a.c_2 toggle = controller.toggle;
        if (toggle.b.p(8388611)) {
            toggle.c.a(1.0F);
        } else {
            toggle.c.a(0.0F);
        }
        if (toggle.e) {
            toggle.e((Drawable) toggle.c, toggle.b.p(8388611) ? toggle.g : toggle.f);
        }

        drawerDisabled = getIntent().getBooleanExtra("disable_drawer", false);
        DrawerController current = drawer;
        current.disabled = drawerDisabled;
        current.toggle.f(!drawerDisabled);
        if (current.disabled) {
            current.drawerLayout.setDrawerLockMode(1);
        } else {
            current.drawerLayout.setDrawerLockMode(0);
        }
    }

    public final void logout() {
        goToLogin(this);
    }

    public void confirmLogout() {
        ActionStore actionStore = ((AppComponent) component).actionStore();
        d.c.c_2 openedRealm = actionStore.realmFactory.open();
        v0 query = ActionQueries.pendingFor(actionStore.realm, actionStore.userPrefs.getPersonnelId());
        query.b.H();
        TableQuery tableQuery = query.c;
        tableQuery.a();
        boolean hasPendingActions = tableQuery.nativeCount(tableQuery.b, 0L, -1L, -1L) > 0L;
        openedRealm.close();
        if (hasPendingActions) {
            // There are actions that have not been sent yet
            new UnsentMessagesDialog(this, apiClient.getPersonnelId(),
                    ((AppComponent) component).messagesProvider.get(),
                    this::logout);
        } else {
            locator.showConfirmDialog(R.string.logout, R.string.logout_message, false, new Callback() {
            });
        }
    }

    public void loadDepartments() {
        DepartmentSelectionDialog departmentDialog = new DepartmentSelectionDialog(this, ((AppComponent) component).createSessionComponent().getDepartments(), new DepartmentSelectionDialog.Listener() {
            @Override
            public void onDismissed() {
            }

            @Override
            public void onDepartmentsSelected(List<AccessRecord> records) {
            }

            @Override
            public void onDepartmentSelected(AccessRecord record) {
                ((AppComponent) DrawerActivity.this.component).createSessionComponent().selectDepartment(record)
                        .j(aVoid -> {
                            if (DrawerActivity.this.apiClient.getRoles().isEmpty()) {
                                DrawerActivity.this.showErrorMessage(R.string.login_no_permissions);
                            } else {
                                ((AppComponent) DrawerActivity.this.component).createFeatureComponent().navigate(DrawerActivity.this);
                            }
                        }, error -> DrawerActivity.this.showErrorMessage(R.string.failed_fetching_department_data),
                                d.b.w.b.a_2.c, d.b.w.b.a_2.d_4);
            }
        }, true);
        departmentDialog.show();
    }

    public void openDefaultScreen() {
        replaceFragmentWithBackStack(new SettingsFragment());
    }

    @Override
    public void onBackPressed() {
        DrawerController controller = drawer;
        if (controller.drawerLayout.p(8388611)) {
            controller.drawerLayout.g(false);
        } else {
            controller.navigateBack();
        }
    }
}
