package app.access.model;

import app.actiondata.SessionUserFields;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmField;

/**
 * comment is read by getRealmName but has no setter here, so it is written only through the public field.
 */
public class DoorLock extends RealmObject implements SessionUserFields {
    public String personnelId;
    @PrimaryKey
    @RealmField("realmName")
    public String comment;
    @RealmField("departmentId")
    public String holder;
    @RealmField("isAlarmVolumeMuted")
    public boolean locked;
    @RealmField("identifier")
    public String badge;

    @Override public String getPersonnelId() { return personnelId; }
    @Override public void setPersonnelId(String value) { personnelId = value; }
    @Override public boolean isAlarmVolumeMuted() { return locked; }
    /**
     * Whatever the parameter is named, the value is stored in locked and read back by isAlarmVolumeMuted.
     */
    @Override public void setAlarmVolumeMuted(boolean muted) { locked = muted; }
    @Override public String getRealmName() { return comment; }
    @Override public String getIdentifier() { return badge; }
    @Override public void setIdentifier(String value) { badge = value; }
    @Override public String getDepartmentId() { return holder; }
    @Override public void setDepartmentId(String value) { holder = value; }

    // The names RealmStore uses.
    public String getSessionId() { return comment; }
    public void setBadge(String value) { badge = value; }
}
