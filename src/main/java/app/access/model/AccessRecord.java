package app.access.model;

import app.actiondata.DepartmentInterface;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * Realm model "Department" implementing DepartmentInterface. Its methods are plain accessors over the
 * public fields below.
 */
public class AccessRecord extends RealmObject implements DepartmentInterface {
    @PrimaryKey
    public String id;
    public String name;
    public boolean enabled;
    public Date validFrom;
    public RealmList<Person> persons;
    public RealmList<Document> roles;
    public RealmList<Note> modules;
    public RealmList<Permission> locks;
    public RealmList<TimeWindow> TBDNs;

    public AccessRecord() {
        // A new record starts with an empty persons list, so getPersonList returns a list rather than null
        // until setPersons replaces it. documents and notes start as null.
        setPersons(new RealmList<>());
    }

    @Override public void setDataFetched(boolean value) { enabled = value; }
    @Override public RealmList<TimeWindow> getTbdns() { return TBDNs; }
    @Override public RealmList<Permission> getLocks() { return locks; }
    @Override public String getName() { return name; }
    public void setPersons(RealmList persons) { this.persons = persons; }
    @Override public Date getLastPersonRequestDate() { return validFrom; }
    @Override public RealmList<Person> getPersonList() { return persons; }
    @Override public String getId() { return id; }
    @Override public RealmList<Note> getModules() { return modules; }
    @Override public void setLastPersonRequestDate(Date value) { validFrom = value; }
    @Override public boolean isDataFetched() { return enabled; }
    @Override public void setName(String value) { name = value; }
    @Override public RealmList<Document> getRoles() { return roles; }

    // The names RealmStore uses.
    public RealmList<Person> getPersons() { return persons; }
    public RealmList<Document> getPermissions() { return roles; }
    public RealmList<TimeWindow> getDevices() { return TBDNs; }
    public String getLabel() { return name; }
    public void setLabel(String value) { name = value; }
}
