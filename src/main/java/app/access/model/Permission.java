/*
 * Realm model for one lock record, held in Person.locks and linked both ways with a TimeWindow
 * through window. Each accessor reads or writes one public field whose name often differs from the
 * accessor's, so follow the field, not the name: title is both getDeviceAddress and getId, while
 * zone is the serial number. Two fields are stored under other Realm column names through
 * @RealmField. Some fields can be reached under two names, and a write through either name changes
 * the same value.
 */
package app.access.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmField;

import java.io.Serializable;

public class Permission extends RealmObject implements Serializable {
    /**
     * Primary key, stored in the column DeviceAddress; setDeviceAddress writes it, and
     * getDeviceAddress and getId both read it, so the two getters always return the same value.
     */
    @PrimaryKey
    @RealmField("DeviceAddress")
    public String title;
    public String zone;
    public String door;
    public String remark;
    public String memo;
    public String prefix;
    public int level;
    /**
     * Stored in the column DeviceType; setDeviceType writes it and getDeviceType reads it.
     */
    @RealmField("DeviceType")
    public int rank;
    /**
     * getPersonIds and getTags both return this list, and setPersonIds replaces it.
     */
    public RealmList<String> tags;
    /**
     * getPersonNames and getPersons both return this list, and setPersonNames replaces it.
     */
    public RealmList<String> aliases;
    public TimeWindow window;
    public String subtitle;
    public int priority;
    public int capacity;
    public int count;
    /**
     * from holds the recommended firmware version and to holds the department id.
     */
    public String from;
    public String to;

    public Permission() {
        // Sets level to 2 by default. This goes through the
        // overridable setInstallationType, so a subclass that overrides it also receives this initial value.
        setInstallationType(2);
    }

    /**
     * zone is read here and written by both setZone and setSerialNumber.
     */
    public String getSerialNumber() { return zone; }
    public void setDeviceType(int value) { rank = value; }
    public String getFirmwareVersion() { return door; }
    public String getDescription() { return remark; }
    public void setDescription(String value) { remark = value; }
    public String getLocation() { return memo; }
    public int getInstallationType() { return level; }
    public String getDeviceAddress() { return title; }
    public String getDeviceName() { return subtitle; }
    public String getDepartmentId() { return to; }
    public void setDepartmentId(String value) { to = value; }
    public String getRecommendedFirmwareVersion() { return from; }
    public void setRecommendedFirmwareVersion(String value) { from = value; }
    public int getHoldTime() { return count; }
    public void setHoldTime(int value) { count = value; }
    public int getBatteryLowLevel() { return capacity; }
    public void setBatteryLowLevel(int value) { capacity = value; }
    public int getBatteryLevel() { return priority; }
    public void setBatteryLevel(int value) { priority = value; }
    public RealmList<String> getPersonIds() { return tags; }
    public void setPersonIds(RealmList<String> value) { tags = value; }
    public RealmList<String> getPersonNames() { return aliases; }
    public void setPersonNames(RealmList<String> value) { aliases = value; }
    public TimeWindow getTbdn() { return window; }
    public void setTbdn(TimeWindow value) { window = value; }
    public void setDeviceAddress(String value) { title = value; }
    public void setDeviceName(String value) { subtitle = value; }
    public void setZone(String value) { zone = value; }
    public void setFirmwareVersion(String value) { door = value; }
    public void setLocation(String value) { memo = value; }
    /**
     * prefix holds the battery status text, which getBatteryStatus reads back.
     */
    public void setBatteryStatus(String value) { prefix = value; }

    // Realm model "LockInfo": the other names LockSyncConsumer, RealmStore and the screens use.
    public String getId() { return title; }
    public void setSerialNumber(String value) { zone = value; }
    public int getDeviceType() { return rank; }
    public String getBatteryStatus() { return prefix; }
    public void setInstallationType(int value) { level = value; }
    public RealmList<String> getTags() { return tags; }
    public RealmList<String> getPersons() { return aliases; }
}
