package app.access.model;

import app.actiondata.TimedEntry;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmField;

import java.util.Date;

public class Alarm extends RealmObject implements TimedEntry {
    @PrimaryKey
    @RealmField("serialNumber")
    public String reference;
    public String label;
    public boolean armed;
    public Date fireTime;

    /**
     * Reads through isEnabled rather than the field, so a subclass that overrides isEnabled changes isArmed too.
     */
    public boolean isArmed() {
        return isEnabled();
    }

    /**
     * setReference is outside TimedEntry. The interface gives getLabel to read the reference but no way to write
     * it.
     */
    public void setReference(String value) { reference = value; }

    @Override public void setName(String value) { label = value; }
    @Override public String getLabel() { return reference; }
    @Override public void setEnabled(boolean value) { armed = value; }
    @Override public void setDate(Date value) { fireTime = value; }
    @Override public Date getDate() { return fireTime; }
    @Override public String getName() { return label; }
    @Override public boolean isEnabled() { return armed; }
}
