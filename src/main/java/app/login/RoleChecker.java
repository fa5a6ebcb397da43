/*
 * Decides whether the current user holds a role by reading role names from the session
 * preferences. When multiple departments are selected, it checks the stored set of roles common to
 * both instead.
 */
package app.login;

import java.util.TreeSet;

import app.evtero.realm.RealmStore;
import app.session.UserSessionPrefs;

import se.dravavia.tesapp.tesrest.model.actiondata.login.Role;

public class RoleChecker {
    public UserSessionPrefs settings;

    /**
     * The Realm store argument is accepted but not kept.
     */
    public RoleChecker(RealmStore realmStore, UserSessionPrefs settings) {
        this.settings = settings;
    }

    public boolean hasRole(Role role) {
        boolean hasRole;
        // A missing key yields an empty set, so every role check then returns false.
        if (settings.isMultiDepartmentSelected())
            hasRole = settings.preferences.getStringSet("ROLES_IN_BOTH_DEP", new TreeSet<>()).contains(role.toString());
        else
            hasRole = settings.getRoles().contains(role.toString());

        return hasRole;
    }

    /**
     * True if the user has Performer, LSSPerformer, AlarmOp or LockInstall, each checked by
     * hasRole.
     */
    public boolean canPerformActions() {
        boolean canPerformActions = false;
        if (hasRole(Role.Performer) || hasRole(Role.LSSPerformer) || hasRole(Role.AlarmOp))
            canPerformActions = true;

        return canPerformActions || hasRole(Role.LockInstall);
    }
}
