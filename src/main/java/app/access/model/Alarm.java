package app.access.model;

import app.actiondata.b1;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

public class Alarm extends RealmObject implements b1 {
    public String reference;
    public String label;
    public boolean armed;
    public Date fireTime;

    public Alarm() {
        // managed proxies need their Realm object context before any field access
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Reads through f0 rather than the field, so a subclass that overrides f0 changes isArmed too.
     */
    public boolean isArmed() {
        return f0();
    }

    /**
     * setReference is outside b1. The interface gives I1 to read the reference but no way to write
     * it.
     */
    public void setReference(String value) { reference = value; }

    @Override public void G1(String value) { label = value; }
    @Override public String I1() { return reference; }
    @Override public void U0(boolean value) { armed = value; }
    @Override public void b1(Date value) { fireTime = value; }
    @Override public boolean f0() { return armed; }
    @Override public Date j() { return fireTime; }
    @Override public String z() { return label; }
}
