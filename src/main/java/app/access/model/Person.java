package app.access.model;

import app.actiondata.e0;
import app.actiondata.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

/**
 * Realm model for a person on an access record. locks holds the Permission entries linked to this
 * person.
 */
public class Person extends RealmObject implements e0 {
    public String personId;
    public String displayName;
    public String name;
    public String phoneNo;
    public String mobilePhone;
    public String doorCode;
    public String callbackNumber;
    public String healthInfo;
    public String address;
    public boolean hasRelay;
    public String keyInfo;
    public String routeDescription;
    public String rfid;
    public String alarmCode;
    public RealmList<Permission> locks;
    public boolean inactive;
    public boolean showOnlyGrantedServices;
    public String secondRfid;
    public boolean hasNotes;
    public String city;
    public String zipCode;

    public Person() {
        // managed proxies need their Realm object context before any field access
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override public void B(String value) { mobilePhone = value; }
    @Override public boolean C() { return showOnlyGrantedServices; }
    @Override public String C1() { return keyInfo; }
    @Override public void D0(String value) { displayName = value; }
    @Override public String E() { return healthInfo; }
    @Override public String E1() { return secondRfid; }
    @Override public void F0(String value) { rfid = value; }
    @Override public String F1() { return city; }
    @Override public boolean H0() { return inactive; }
    @Override public RealmList H1() { return locks; }
    @Override public String J1() { return alarmCode; }
    @Override public void K0(String value) { routeDescription = value; }
    @Override public void M(String value) { healthInfo = value; }
    @Override public void N(boolean value) { hasRelay = value; }
    @Override public boolean O() { return hasRelay; }
    @Override public String O1() { return personId; }
    @Override public void P(boolean value) { showOnlyGrantedServices = value; }
    @Override public String Q() { return routeDescription; }
    @Override public void Q0(String value) { keyInfo = value; }
    @Override public void R(String value) { zipCode = value; }
    /**
     * setPersonId and setLocks are outside interface e0. Code holding only an e0 cannot change the
     * ID or replace the lock list.
     */
    public void setPersonId(String value) { personId = value; }
    public void setLocks(RealmList<Permission> value) { locks = value; }
    @Override public String V0() { return displayName; }
    @Override public void X(String value) { alarmCode = value; }
    @Override public String c() { return address; }
    @Override public String d0() { return mobilePhone; }
    @Override public void f1(String value) { name = value; }
    @Override public void g0(String value) { city = value; }
    @Override public void h0(String value) { callbackNumber = value; }
    @Override public void j0(boolean value) { hasNotes = value; }
    @Override public String j1() { return callbackNumber; }
    @Override public void k0(String value) { secondRfid = value; }
    @Override public String l1() { return zipCode; }
    @Override public String m1() { return doorCode; }
    @Override public String n0() { return name; }
    @Override public boolean q() { return hasNotes; }
    @Override public void q0(String value) { phoneNo = value; }
    @Override public void q1(String value) { address = value; }
    @Override public String v0() { return phoneNo; }
    @Override public void v1(boolean value) { inactive = value; }
    @Override public String w1() { return rfid; }
    @Override public void z0(String value) { doorCode = value; }

    /**
     * Reads every value through the interface getters, so subclass overrides show up here. The SSN
     * entry is fixed text, and no field in this class holds one. Locks is printed through the
     * list's own toString, which nests each Permission's text. Null strings print as null inside
     * the quotes, and the boolean flags are unquoted.
     */
    @Override
    public String toString() {
        return "Person{" +
                "ID='" + O1() + '\'' +
                ", SSN='EXCLUDED_FROM_LOG'" +
                ", AlarmCode='" + J1() + '\'' +
                ", Name='" + n0() + '\'' +
                ", PhoneNo='" + v0() + '\'' +
                ", MobilePhone='" + d0() + '\'' +
                ", CallbackNumber='" + j1() + '\'' +
                ", HealthInformation='" + E() + '\'' +
                ", Address='" + c() + '\'' +
                ", ZipCode='" + l1() + '\'' +
                ", City='" + F1() + '\'' +
                ", DoorCode='" + m1() + '\'' +
                ", KeyInfo='" + C1() + '\'' +
                ", RouteDescription='" + Q() + '\'' +
                ", RFID='" + w1() + '\'' +
                ", HasNotes=" + q() +
                ", HasRelay=" + O() +
                ", Inactive=" + H0() +
                ", ShowOnlyGrantedServices=" + C() +
                ", Locks=" + H1() +
                ", RFIDSecond='" + E1() + '\'' +
                '}';
    }
}
