package app.access.model;

import app.actiondata.k_2;
import app.actiondata.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

/**
 * Realm model implementing k_2. The interface's short-named methods are plain accessors over the
 * public fields below.
 */
public class AccessRecord extends RealmObject implements k_2 {
    public String code;
    public String label;
    public boolean enabled;
    public Date validFrom;
    public RealmList<Person> persons;
    public RealmList<Document> documents;
    public RealmList<Note> notes;

    public AccessRecord() {
        // managed proxies need their Realm object context before any field access
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // A new record starts with an empty persons list, so Z0 returns a list rather than null
        // until setPersons replaces it. documents and notes start as null.
        setPersons(new RealmList<>());
    }

    @Override public void E0(boolean value) { enabled = value; }
    @Override public RealmList I0() { return null; }
    @Override public RealmList J() { return null; }
    @Override public String R0() { return label; }
    public void setPersons(RealmList persons) { this.persons = persons; }
    @Override public Date Y0() { return validFrom; }
    @Override public RealmList Z0() { return persons; }
    @Override public String d() { return code; }
    @Override public RealmList h() { return notes; }
    @Override public void i(Date value) { validFrom = value; }
    @Override public boolean p0() { return enabled; }
    @Override public void w(String value) { label = value; }
    @Override public RealmList z1() { return documents; }
}
