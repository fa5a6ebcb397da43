package app.access.model;

import app.actiondata.e1;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

/**
 * comment is read by b0 but has no setter here, so it is written only through the public field.
 */
public class DoorLock extends RealmObject implements e1 {
    public String personnelId;
    public String comment;
    public String holder;
    public boolean locked;
    public String badge;

    public DoorLock() {
        // managed proxies need their Realm object context before any field access
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override public String a() { return personnelId; }
    @Override public void b(String value) { personnelId = value; }
    @Override public boolean n() { return locked; }
    /**
     * Whatever the parameter is named, the value is stored in locked and read back by n.
     */
    @Override public void h1(boolean muted) { locked = muted; }
    @Override public String b0() { return comment; }
    @Override public String s0() { return badge; }
    @Override public void u(String value) { badge = value; }
    @Override public String p1() { return holder; }
    @Override public void T(String value) { holder = value; }
}
