package app.access.model;

import app.actiondata.s;
import app.actiondata.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

/**
 * Realm model behind Person.locks. Because it is Serializable, its fields also form its serialized
 * shape.
 */
public class Permission extends RealmObject implements Serializable, s {
    public String title;
    public String zone;
    public String door;
    public String remark;
    public String memo;
    public String prefix;
    public int level;
    public int rank;
    public RealmList<String> tags;
    public RealmList<String> aliases;
    /**
     * window links to a single TimeWindow, and TimeWindow.permission links back. Setting one side
     * does not change the other.
     */
    public TimeWindow window;
    public String subtitle;
    public int priority;
    public int capacity;
    public int count;
    public String from;
    public String to;

    public Permission() {
        // managed proxies need their Realm object context before any field access
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Sets level to 2 by default. This runs after the context injection and goes through the
        // overridable a1, so a subclass that overrides a1 also receives this initial value.
        a1(2);
    }

    @Override public String l() { return zone; }
    @Override public int i0() { return rank; }
    @Override public void c1(int value) { rank = value; }
    @Override public String r0() { return door; }
    @Override public String v() { return remark; }
    @Override public void L1(String value) { remark = value; }
    @Override public String L0() { return memo; }
    @Override public String X0() { return prefix; }
    @Override public int l0() { return level; }
    @Override public String A1() { return title; }
    @Override public String P0() { return subtitle; }
    @Override public String t0() { return to; }
    @Override public void y(String value) { to = value; }
    @Override public String c0() { return from; }
    @Override public void y0(String value) { from = value; }
    @Override public int g1() { return count; }
    @Override public void e1(int value) { count = value; }
    @Override public int t() { return capacity; }
    @Override public void k(int value) { capacity = value; }
    @Override public int m() { return priority; }
    @Override public void x1(int value) { priority = value; }
    @Override public RealmList L() { return tags; }
    @Override public void d1(RealmList value) { tags = value; }
    @Override public RealmList Z() { return aliases; }
    @Override public void S(RealmList value) { aliases = value; }
    @Override public TimeWindow D() { return window; }
    @Override public void J0(TimeWindow value) { window = value; }
    @Override public void Y(String value) { title = value; }
    @Override public void y1(String value) { subtitle = value; }
    @Override public void a1(int value) { level = value; }
    /**
     * setZone is not part of interface s, so callers holding only an s cannot set zone.
     */
    public void setZone(String value) { zone = value; }
    @Override public void e(String value) { door = value; }
    @Override public void V(String value) { memo = value; }
    @Override public void n1(String value) { prefix = value; }
}
