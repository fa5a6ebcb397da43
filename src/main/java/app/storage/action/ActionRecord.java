package app.storage.action;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import se.dravavia.tesapp.tesrest.actionhandler.ActionData;

/**
 * A generic action data container with support for all {@code PersistableAction}s.
 *
 * Contains enough information for persistence: action id, personnel, action class name,
 * a general purpose data string, a failed flag, department and creation time stamp.
 */
public class ActionRecord extends RealmObject implements ActionData
{
    /**
     * Realm queries name mId, mPersonnel, mTimeStamp and mFailed as strings, so renaming these
     * fields breaks those queries.
     */
    @PrimaryKey
    public String mId;
    public String mPersonnel;
    /**
     * Milliseconds since the epoch, set when the action is added. Persisted actions are read back
     * in ascending order of it.
     */
    public long mTimeStamp;
    /**
     * Must be a fully qualified class name with an accessible no-argument constructor, because
     * readActions instantiates it by reflection.
     */
    public String className;
    public String data;
    public boolean mFailed;
    public String departmentGuid;

    @Override
    public void setData(final String data)
    {
        this.data = data;
    }

    @Override
    public String getData()
    {
        return data;
    }

    public String getId() { return mId; }

    @Override
    public String getDepartmentGuid() {
        return departmentGuid;
    }

    @Override
    public void setDepartmentGuid(String dept) {
        this.departmentGuid = dept;
    }

    public String getPersonnel() { return mPersonnel; }

    public void setPersonnel(String personnel) { this.mPersonnel = personnel; }

    public boolean isFailed() { return mFailed; }

    public void setFailed(boolean failed) { this.mFailed = failed; }

    public long getTimeStamp()
    {
        return mTimeStamp;
    }

    @Override
    public void setTimeStamp(final long timeStamp)
    {
        this.mTimeStamp = timeStamp;
    }
    @Override
    public void setClassName(final String className)
    {
        this.className = className;
    }

    @Override
    public String getClassName()
    {
        return className;
    }

    @Override
    public String toString()
    {
        return "ActionData: className=" + getClassName() + " id=" + getId() + " data=" + getData();
    }
}
