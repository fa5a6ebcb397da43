package app.access.model;

import app.actiondata.RowAccessor;
import io.realm.RealmObject;

import java.util.Date;

public class TimeWindow extends RealmObject implements RowAccessor {
    public String pattern;
    public String owner;
    public int endEpoch;
    public int startEpoch;
    /**
     * Back-reference to the owning Permission. Keep it consistent with Permission.window by hand.
     */
    public Permission permission;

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

    @Override public void setLevel(int value) { endEpoch = value; }
    @Override public void setOrdinal(int value) { startEpoch = value; }
    public String c() { return pattern; }
    @Override public Permission getLock() { return permission; }
    @Override public void setLock(Permission value) { permission = value; }
    @Override public void setLabel(String value) { owner = value; }
    public String s() { return owner; }
    public int s1() { return endEpoch; }
    public int x0() { return startEpoch; }

    // RowAccessor: code is the pattern, label the owner, index and count the start and end.
    @Override public String getCode() { return c(); }
    @Override public String getLabelText() { return s(); }
    @Override public int getCount() { return s1(); }
    @Override public int getIndex() { return x0(); }
}
