package app.access.model;

import app.actiondata.k1;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

public class TimeWindow extends RealmObject implements k1 {
    public String pattern;
    public String owner;
    public int endEpoch;
    public int startEpoch;
    /**
     * Back-reference to the owning Permission. Keep it consistent with Permission.window by hand.
     */
    public Permission permission;

    public TimeWindow() {
        // managed proxies need their Realm object context before any field access
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Both getters go through c and s, so subclass overrides of those accessors apply here too.
     */
    public String getPattern() { return c(); }
    public String getOwner() { return s(); }
    // start and end are stored as seconds since the epoch
    public Date getStartDate() { return new Date(x0() * 1000L); }
    /**
     * Multiplying by 1000L widens to long first, so 1,700,000,000 s becomes 1,700,000,000,000 ms
     * instead of overflowing int. The int fields cap times at 2,147,483,647 s, and negative values
     * give dates before 1970.
     */
    public Date getEndDate() { return new Date(s1() * 1000L); }
    public void setPattern(String value) { pattern = value; }

    @Override public void K(int value) { endEpoch = value; }
    @Override public void T0(int value) { startEpoch = value; }
    @Override public String c() { return pattern; }
    @Override public Permission k1() { return permission; }
    @Override public void m0(Permission value) { permission = value; }
    @Override public void o(String value) { owner = value; }
    @Override public String s() { return owner; }
    @Override public int s1() { return endEpoch; }
    @Override public int x0() { return startEpoch; }
}
