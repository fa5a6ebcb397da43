/*
 * Realm model for one time window of a lock: a pattern, an owner, start and end times in whole
 * seconds and a link to one Permission. RowAccessor exposes the seconds and the lock link, and the
 * Date getters convert the seconds on every call.
 */
package app.access.model;

import app.actiondata.RowAccessor;
import io.realm.RealmObject;

import java.util.Date;

public class TimeWindow extends RealmObject implements RowAccessor {
    public String pattern;
    public String owner;
    public int endEpoch;
    public int startEpoch;
    public Permission permission;

    public String getPattern() { return pattern; }
    public String getOwner() { return owner; }
    // start and end are stored as seconds since the epoch
    public Date getStartDate() { return new Date(getStartEpoch() * 1000L); }
    public Date getEndDate() { return new Date(getEndEpoch() * 1000L); }
    public void setPattern(String value) { pattern = value; }

    @Override public void setEndEpoch(int value) { endEpoch = value; }
    @Override public void setStartEpoch(int value) { startEpoch = value; }
    @Override public Permission getLock() { return permission; }
    @Override public void setLock(Permission value) { permission = value; }
    @Override public void setOwner(String value) { owner = value; }
    @Override public int getEndEpoch() { return endEpoch; }
    @Override public int getStartEpoch() { return startEpoch; }
}
