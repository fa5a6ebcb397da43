/*
 * Realm model for one person. Each value sits in a public field that can be reached through as
 * many as three names. ProfileFields sees the person as numbered text slots getText1 to getText16
 * and flags isFlag1 to isFlag4, plus getItems for the lock list. The named getters and setters use
 * the same fields, so a write through any name is seen by all the others. Five fields are stored
 * under other Realm column names through @RealmField, and one of them is the primary key personId,
 * stored under ID.
 */
package app.access.model;

import app.actiondata.ProfileFields;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmField;

public class Person extends RealmObject implements ProfileFields {
    /**
     * Primary key in the column ID; only setPersonId writes it, and getPersonId and getText16 read
     * it.
     */
    @PrimaryKey
    @RealmField("ID")
    public String personId;
    /**
     * Stored in the column SSN; setText1 writes it, and getText1 and getSsn read it.
     */
    @RealmField("SSN")
    public String displayName;
    /**
     * Column Name; slot 3 through setText3 and getText3, and also read by getName.
     */
    @RealmField("Name")
    public String name;
    /**
     * Slot 5, also reached as getTel, setTel and getPhoneNo.
     */
    public String phoneNo;
    /**
     * Slot 6, also reached as getCall, setCall and getMobilePhone.
     */
    public String mobilePhone;
    public String doorCode;
    public String callbackNumber;
    /**
     * Slot 8, also reached as getHealthInformation, getSpecialInformation and
     * setSpecialInformation.
     */
    public String healthInfo;
    @RealmField("Address")
    public String address;
    /**
     * Flag 2; isHasRelay, isAllowRemoteLock and setAllowRemoteLock all use this same field.
     */
    public boolean hasRelay;
    /**
     * Slot 14, also reached as getKeyInfo, getKeys and setKeys.
     */
    public String keyInfo;
    public String routeDescription;
    public String rfid;
    public String alarmCode;
    /**
     * Column Locks; getItems and getPermissions read it, and only setLocks replaces it. Nothing in
     * this class creates the list, so it stays null until a list is assigned.
     */
    @RealmField("Locks")
    public RealmList<Permission> locks;
    /**
     * Flag 3, also reached as isInactive and setInactive.
     */
    public boolean inactive;
    /**
     * Flag 4; isShowAll and setShowAll read and write this field, as do isShowOnlyGrantedServices
     * and setFlag4.
     */
    public boolean showOnlyGrantedServices;
    public String secondRfid;
    /**
     * Flag 1, also read by isHasNotes.
     */
    public boolean hasNotes;
    public String city;
    public String zipCode;

    @Override public void setText6(String value) { mobilePhone = value; }
    public boolean isShowOnlyGrantedServices() { return showOnlyGrantedServices; }
    public String getKeyInfo() { return keyInfo; }
    @Override public void setText1(String value) { displayName = value; }
    public String getHealthInformation() { return healthInfo; }
    public String getRfidSecond() { return secondRfid; }
    @Override public void setText15(String value) { rfid = value; }
    public String getCity() { return city; }
    public String getAlarmCode() { return alarmCode; }
    @Override public void setText4(String value) { routeDescription = value; }
    @Override public void setText8(String value) { healthInfo = value; }
    @Override public void setFlag2(boolean value) { hasRelay = value; }
    public boolean isHasRelay() { return hasRelay; }
    @Override public void setFlag4(boolean value) { showOnlyGrantedServices = value; }
    public String getRouteDescription() { return routeDescription; }
    @Override public void setText14(String value) { keyInfo = value; }
    /**
     * Slot numbers do not follow field order: slot 13 is zipCode and slot 10 is city, so look up
     * each slot by its method.
     */
    @Override public void setText13(String value) { zipCode = value; }
    /**
     * setPersonId and setLocks are outside interface ProfileFields. Code holding only a ProfileFields cannot change the
     * ID or replace the lock list.
     */
    public void setPersonId(String value) { personId = value; }
    /**
     * Replaces the list reference as a whole; the old list is not changed here.
     */
    public void setLocks(RealmList<Permission> value) { locks = value; }
    public String getSsn() { return displayName; }
    @Override public void setText2(String value) { alarmCode = value; }
    public String getAddress() { return address; }
    public String getMobilePhone() { return mobilePhone; }
    @Override public void setText3(String value) { name = value; }
    @Override public void setText10(String value) { city = value; }
    @Override public void setText11(String value) { callbackNumber = value; }
    @Override public void setFlag1(boolean value) { hasNotes = value; }
    public String getCallbackNumber() { return callbackNumber; }
    @Override public void setText12(String value) { secondRfid = value; }
    public String getZipCode() { return zipCode; }
    public String getDoorCode() { return doorCode; }
    public String getName() { return name; }
    public boolean isHasNotes() { return hasNotes; }
    @Override public void setText5(String value) { phoneNo = value; }
    @Override public void setText9(String value) { address = value; }
    public String getPhoneNo() { return phoneNo; }
    @Override public void setFlag3(boolean value) { inactive = value; }
    public String getRfid() { return rfid; }
    @Override public void setText7(String value) { doorCode = value; }

    // ProfileFields numbers the text fields; text16 is the ID, which has no setter.
    @Override public String getText1() { return displayName; }
    @Override public String getText2() { return alarmCode; }
    @Override public String getText3() { return name; }
    @Override public String getText4() { return routeDescription; }
    @Override public String getText5() { return phoneNo; }
    @Override public String getText6() { return mobilePhone; }
    @Override public String getText7() { return doorCode; }
    @Override public String getText8() { return healthInfo; }
    @Override public String getText9() { return address; }
    @Override public String getText10() { return city; }
    @Override public String getText11() { return callbackNumber; }
    @Override public String getText12() { return secondRfid; }
    @Override public String getText13() { return zipCode; }
    @Override public String getText14() { return keyInfo; }
    @Override public String getText15() { return rfid; }
    @Override public String getText16() { return personId; }
    @Override public boolean isFlag1() { return hasNotes; }
    @Override public boolean isFlag2() { return hasRelay; }
    @Override public boolean isFlag3() { return inactive; }
    @Override public boolean isFlag4() { return showOnlyGrantedServices; }
    @Override public RealmList<Permission> getItems() { return locks; }

    // The names RealmStore and PersonSyncConsumer use.
    public String getPersonId() { return personId; }
    public RealmList<Permission> getPermissions() { return locks; }
    public String getTel() { return phoneNo; }
    public void setTel(String value) { phoneNo = value; }
    public String getCall() { return mobilePhone; }
    public void setCall(String value) { mobilePhone = value; }
    public String getSpecialInformation() { return healthInfo; }
    public void setSpecialInformation(String value) { healthInfo = value; }
    public String getKeys() { return keyInfo; }
    public void setKeys(String value) { keyInfo = value; }
    public boolean isAllowRemoteLock() { return hasRelay; }
    public void setAllowRemoteLock(boolean value) { hasRelay = value; }
    public boolean isInactive() { return inactive; }
    public void setInactive(boolean value) { inactive = value; }
    public boolean isShowAll() { return showOnlyGrantedServices; }
    public void setShowAll(boolean value) { showOnlyGrantedServices = value; }

    /**
     * Reads every value through the interface getters, so subclass overrides show up here. The SSN
     * entry is fixed text, and no field in this class holds one. The codes, key and health
     * information and the RFIDs are fixed text too, so logs never hold them. Locks is printed
     * through the list's own toString, which nests each Permission's text. Null strings print as
     * null inside the quotes, and the boolean flags are unquoted.
     */
    @Override
    public String toString() {
        // String concatenation turns a null lock list into the text null, so a person with no list
        // still prints without an exception.
        return "Person{" +
                "ID='" + getPersonId() + '\'' +
                ", SSN='EXCLUDED_FROM_LOG'" +
                ", AlarmCode='EXCLUDED_FROM_LOG'" +
                ", Name='" + getName() + '\'' +
                ", PhoneNo='" + getPhoneNo() + '\'' +
                ", MobilePhone='" + getMobilePhone() + '\'' +
                ", CallbackNumber='" + getCallbackNumber() + '\'' +
                ", HealthInformation='EXCLUDED_FROM_LOG'" +
                ", Address='" + getAddress() + '\'' +
                ", ZipCode='" + getZipCode() + '\'' +
                ", City='" + getCity() + '\'' +
                ", DoorCode='EXCLUDED_FROM_LOG'" +
                ", KeyInfo='EXCLUDED_FROM_LOG'" +
                ", RouteDescription='" + getRouteDescription() + '\'' +
                ", RFID='EXCLUDED_FROM_LOG'" +
                ", HasNotes=" + isHasNotes() +
                ", HasRelay=" + isHasRelay() +
                ", Inactive=" + isInactive() +
                ", ShowOnlyGrantedServices=" + isShowOnlyGrantedServices() +
                ", Locks=" + getItems() +
                ", RFIDSecond='EXCLUDED_FROM_LOG'" +
                '}';
    }
}
