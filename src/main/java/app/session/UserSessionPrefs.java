/*
 * Keeps the logged-in user's session in the SharedPreferences file SESSION_USER_PREF, reached
 * through PreferencesStore. Getters read single keys with fixed fallbacks. The store methods write
 * a department's id, name, role names and module labels, the ids of several selected departments,
 * and the roles common to all of them. Each write goes through one editor and apply, so the values
 * are visible in memory at once and reach disk asynchronously. No method in this class writes
 * USERNAME, NAME, PERSONNEL_ID, LAST_ACTIVITY or timeToStoreFinishedVisits.
 */
package app.session;

import android.content.Context;
import android.content.SharedPreferences;

import app.evtero.realm.PreferencesStore;
import app.actiondata.DepartmentInterface;
import app.access.model.Document;
import app.access.model.Note;
import app.actiondata.Labeled;

import io.realm.RealmList;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import se.dravavia.tesapp.tesrest.model.actiondata.login.Role;

public final class UserSessionPrefs extends PreferencesStore {

    public UserSessionPrefs(Context context) {
        super(context, "SESSION_USER_PREF");
    }

    public String getDepartmentGuid() {
        return preferences.getString("DEPARTMENT_GUID", "");
    }

    public String getDepartmentName() {
        return preferences.getString("DEPARTMENT_NAME", "");
    }

    public String getUsername() {
        return preferences.getString("USERNAME", "");
    }
    public long getLastActivity() {
        return preferences.getLong("LAST_ACTIVITY", 0L);
    }
    public Set<String> getModules() {
        // When nothing is stored, the result is an empty TreeSet.
        return preferences.getStringSet("MODULES", new TreeSet());
    }
    public String getName() {
        return preferences.getString("NAME", "");
    }

    public String getPersonnelId() {
        return preferences.getString("PERSONNEL_ID", "");
    }

    public Set<String> getRoles() {
        return preferences.getStringSet("ROLES", new TreeSet());
    }

    public int getTimeToStoreFinishedVisits() {
        return preferences.getInt("timeToStoreFinishedVisits", 90000);
    }

    public boolean isMultiDepartmentSelected() {
        return preferences.getBoolean("isMultiDepartmentSelected", false);
    }

    /**
     * The department name is hidden while several departments are selected, since
     * DEPARTMENT_NAME then names only one of them.
     */
    public boolean isDepartmentHidden() {
        return isMultiDepartmentSelected();
    }

    public void storeSession(DepartmentInterface departmentInterface) {
        SharedPreferences.Editor spe = preferences.edit();
        spe.putString("DEPARTMENT_GUID", departmentInterface.getId());
        spe.putString("DEPARTMENT_NAME", departmentInterface.getName());
        // Only role names are kept, gathered in a TreeSet so they come out sorted and without
        // duplicates; the stored set replaces the previous one whole.
        RealmList<Document> roles = departmentInterface.getRoles();
        Set<String> rolesSet = new TreeSet();
        for(Document document : roles) {
            rolesSet.add(document.getName());
        }
        spe.putStringSet("ROLES", rolesSet);

        RealmList<Note> modules = departmentInterface.getModules();
        Set<String> modulesSet = new TreeSet();
        // The Note elements are read as Labeled, and only each label is kept.
        for(Labeled labeled : modules) {
            modulesSet.add(labeled.getLabel());
        }
        spe.putStringSet("MODULES", modulesSet);
        // HAS_SESSION marks that storeSession has run; no getter in this class reads it.
        spe.putBoolean("HAS_SESSION", true);
        // All keys go into one apply, so a reader never sees the new department id alongside the
        // old roles.
        spe.apply();
    }

    public void setMultiDepartmentSelected(boolean multiDepartmentSelected) {
        SharedPreferences.Editor spe = preferences.edit();
        putBooleanIfNotNull(spe, "isMultiDepartmentSelected", multiDepartmentSelected);
        spe.apply();
    }

    public void storeMultiDepartmentSet(List<? extends DepartmentInterface> departmentList) {
        // Duplicate ids collapse into one entry; an empty list stores an empty set.
        Set<String> set = new HashSet();
        for(DepartmentInterface departmentInterface : departmentList){
            set.add(departmentInterface.getId());
        }
        SharedPreferences.Editor spe = preferences.edit();
        spe.putStringSet("MultiDepartmentSet", set);
        spe.apply();
    }

    // Stores the roles that every one of the given departments grants.
    public void storeRolesInBothDepartments(List<? extends DepartmentInterface> departments) {
        int count = 0;
        int installCount = 0;
        int clientKeyCount = 0;
        for (DepartmentInterface department: departments) {
            // The flag makes a department that holds two or three of the performer-type roles
            // count only once.
            boolean compareMCHasTwoRoles = false;
            for(Document role: department.getRoles()) {
                if (role.getName().equals(Role.Performer.name()) || role.getName().equals(Role.LSSPerformer.name()) || role.getName().equals(Role.AlarmOp.name()) )
                {
                    if(!compareMCHasTwoRoles) {
                        count++;
                        compareMCHasTwoRoles = true;
                    }
                }
                if(role.getName().equals(Role.LockInstall.name()))
                {
                    installCount++;
                }
                if(role.getName().equals(Role.CreateClientKey.name()))
                {
                    clientKeyCount++;
                }
            }
        }
        // Take departments A with Performer and AlarmOp and B with LSSPerformer and LockInstall:
        // count is 2, installCount is 1 and clientKeyCount is 0, so only Performer is stored. Any
        // of the three performer-type roles is recorded under the name Performer.
        Set<String> RolesInBothSelectedDepartments = new HashSet();
        // With an empty list every count equals the size 0, so all three roles are stored.
        if(installCount == departments.size())
        {
            RolesInBothSelectedDepartments.add(Role.LockInstall.name());
        }
        if(count == departments.size())
        {
            RolesInBothSelectedDepartments.add(Role.Performer.name());
        }
        if(clientKeyCount == departments.size())
        {
            RolesInBothSelectedDepartments.add(Role.CreateClientKey.name());
        }
        SharedPreferences.Editor spe = preferences.edit();
        spe.putStringSet("ROLES_IN_BOTH_DEP", RolesInBothSelectedDepartments);
        spe.apply();
    }

}
