/*
 * Chooses the screen that follows a session. MainActivity starts only when the configured modules
 * include Lock and the user has at least one of four roles. Otherwise a warning is logged, a
 * no-permissions error is shown and the session is logged out.
 */
package app.ui.nav;

import android.content.Intent;

import app.login.RoleChecker;
import app.ui.base.NfcActivity;
import app.session.SessionManager;

import timber.log.Timber;

import se.dravavia.android.evtero.R;
import se.dravavia.android.evtero.activities.MainActivity;
import se.dravavia.tesapp.tesrest.model.actiondata.login.Module;
import se.dravavia.tesapp.tesrest.model.actiondata.login.Role;

public class MainNavigator {

    public RoleChecker roleChecker;

    public SessionManager loginFlow;

    public MainNavigator(RoleChecker roleChecker, SessionManager loginFlow) {
        this.roleChecker = roleChecker;
        this.loginFlow = loginFlow;
    }

    public void navigate(NfcActivity targetActivity) {
        boolean navigated = false;
        if (roleChecker.settings.getModules().contains(Module.Lock.name()) &&
            (roleChecker.hasRole(Role.Performer) ||
                    roleChecker.hasRole(Role.LockInstall) ||
                    roleChecker.hasRole(Role.AlarmOp) ||
                    roleChecker.hasRole(Role.LSSPerformer)
            )) {
            Intent intent = new Intent(targetActivity, MainActivity.class);
            // The restarted flag is copied to the new intent and removed from the current one, so
            // it is passed on only once.
            if (targetActivity.getIntent().hasExtra(NfcActivity.INTENT_RESTARTED_EXTRA)) {
                intent.putExtra(NfcActivity.INTENT_RESTARTED_EXTRA,
                        targetActivity.getIntent().getBooleanExtra(NfcActivity.INTENT_RESTARTED_EXTRA, false));
                targetActivity.getIntent().removeExtra(NfcActivity.INTENT_RESTARTED_EXTRA);
            }
            targetActivity.startActivity(intent);
            navigated = true;
        } else {
            Timber.w("Seems like we are trying to navigate with no known permissions?", new Object[0]);
            targetActivity.showErrorMessage(R.string.login_no_permissions);
            loginFlow.logout();
        }

        // The current activity finishes when navigation happened, or when it is MainActivity
        // itself. For example, a MainActivity without the Lock module shows the error, logs out
        // and closes. Any other activity stays open to show the error.
        if (targetActivity instanceof MainActivity || navigated) {
            targetActivity.finish();
        }
    }
}
