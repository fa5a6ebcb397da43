/*
 * Maps a Person onto a row of the Realm table "Person" and reads and writes each property through
 * column indexes held in a ColumnInfo, which is filled from the schema. The proxy gets its store,
 * its row and its column info from the context in c_2.h, which B1 copies into proxyState and
 * columnInfo, so that context must be filled before a proxy is built, as copyOrUpdate does.
 * Getters call H() on the store and then read the row, while setters take one of two paths
 * depending on proxyState.a. copyOrUpdate, copy and update move a Person's values into this store
 * and recurse into the Locks list through LockInfoRealmProxy, sharing one cache so that a source
 * object met twice maps to the same stored object.
 */
package app.actiondata;

import app.access.model.Permission;
import app.access.model.Person;
import app.actiondata.c_2;
import app.actiondata.f0;
import app.actiondata.g0;
import app.actiondata.m0;
import app.actiondata.o0;
import app.actiondata.z0;
import d.c.l1.m_2;
import d.c.l1.o;
import io.realm.RealmFieldType;
import io.realm.exceptions.RealmException;
import io.realm.internal.OsList;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Table;
import io.realm.internal.UncheckedRow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Implements the Person accessors over a stored row, plus m_2, whose H() here returns proxyState.
 * Equality and hashing use the store path, the table name and the row index, not field values.
 */
public class PersonRealmProxy extends Person implements m_2, ProfileFields {

    /**
     * Holds one column index per persisted property. super(21) gets the same count as
     * createExpectedObjectSchemaInfo declares and as the number of index fields below.
     */
    public static final class ColumnInfo extends d.c.l1.c_2 {
        public long idIndex;
        public long ssnIndex;
        public long alarmCodeIndex;
        public long nameIndex;
        public long phoneNoIndex;
        public long mobilePhoneIndex;
        public long callbackNumberIndex;
        public long healthInformationIndex;
        public long addressIndex;
        public long zipCodeIndex;
        public long cityIndex;
        public long doorCodeIndex;
        public long keyInfoIndex;
        public long routeDescriptionIndex;
        public long rfidIndex;
        public long hasNotesIndex;
        public long hasRelayIndex;
        public long inactiveIndex;
        public long showOnlyGrantedServicesIndex;
        /**
         * Index of the link-list column that both getItems and setLocks use.
         */
        public long locksIndex;
        public long rfidSecondIndex;

        /**
         * Resolves every index from the "Person" object schema. Each string must equal the
         * persisted name declared in createExpectedObjectSchemaInfo (for example "RFIDSecond" for
         * rfidSecondIndex), so renaming a property means changing both places.
         */
        public ColumnInfo(OsSchemaInfo schemaInfo) {
            super(21);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("Person");
            this.idIndex = this.a("ID", objectSchemaInfo);
            this.ssnIndex = this.a("SSN", objectSchemaInfo);
            this.alarmCodeIndex = this.a("AlarmCode", objectSchemaInfo);
            this.nameIndex = this.a("Name", objectSchemaInfo);
            this.phoneNoIndex = this.a("PhoneNo", objectSchemaInfo);
            this.mobilePhoneIndex = this.a("MobilePhone", objectSchemaInfo);
            this.callbackNumberIndex = this.a("CallbackNumber", objectSchemaInfo);
            this.healthInformationIndex = this.a("HealthInformation", objectSchemaInfo);
            this.addressIndex = this.a("Address", objectSchemaInfo);
            this.zipCodeIndex = this.a("ZipCode", objectSchemaInfo);
            this.cityIndex = this.a("City", objectSchemaInfo);
            this.doorCodeIndex = this.a("DoorCode", objectSchemaInfo);
            this.keyInfoIndex = this.a("KeyInfo", objectSchemaInfo);
            this.routeDescriptionIndex = this.a("RouteDescription", objectSchemaInfo);
            this.rfidIndex = this.a("RFID", objectSchemaInfo);
            this.hasNotesIndex = this.a("HasNotes", objectSchemaInfo);
            this.hasRelayIndex = this.a("HasRelay", objectSchemaInfo);
            this.inactiveIndex = this.a("Inactive", objectSchemaInfo);
            this.showOnlyGrantedServicesIndex = this.a("ShowOnlyGrantedServices", objectSchemaInfo);
            this.locksIndex = this.a("Locks", objectSchemaInfo);
            this.rfidSecondIndex = this.a("RFIDSecond", objectSchemaInfo);
        }

        /**
         * Copies all 21 indexes from rawSrc into rawDst. Both arguments are cast to ColumnInfo, so
         * any other c_2 type throws ClassCastException. A new index field must also be added here,
         * or dst keeps its old value.
         */
        @Override
        public final void b(d.c.l1.c_2 rawSrc, d.c.l1.c_2 rawDst) {
            final ColumnInfo src = (ColumnInfo) rawSrc;
            final ColumnInfo dst = (ColumnInfo) rawDst;
            dst.idIndex = src.idIndex;
            dst.ssnIndex = src.ssnIndex;
            dst.alarmCodeIndex = src.alarmCodeIndex;
            dst.nameIndex = src.nameIndex;
            dst.phoneNoIndex = src.phoneNoIndex;
            dst.mobilePhoneIndex = src.mobilePhoneIndex;
            dst.callbackNumberIndex = src.callbackNumberIndex;
            dst.healthInformationIndex = src.healthInformationIndex;
            dst.addressIndex = src.addressIndex;
            dst.zipCodeIndex = src.zipCodeIndex;
            dst.cityIndex = src.cityIndex;
            dst.doorCodeIndex = src.doorCodeIndex;
            dst.keyInfoIndex = src.keyInfoIndex;
            dst.routeDescriptionIndex = src.routeDescriptionIndex;
            dst.rfidIndex = src.rfidIndex;
            dst.hasNotesIndex = src.hasNotesIndex;
            dst.hasRelayIndex = src.hasRelayIndex;
            dst.inactiveIndex = src.inactiveIndex;
            dst.showOnlyGrantedServicesIndex = src.showOnlyGrantedServicesIndex;
            dst.locksIndex = src.locksIndex;
            dst.rfidSecondIndex = src.rfidSecondIndex;
        }
    }

    public PersonRealmProxy() {
        // This dereferences proxyState directly, so proxyState must already be non-null when the
        // constructor body runs, or a NullPointerException is thrown.
        this.proxyState.b();
    }

    /**
     * Runs its body only once, because a non-null proxyState makes later calls return at once. It
     * takes the store, row, column info and the d and e values from the context in c_2.h, so
     * whoever creates a proxy must fill that context first, as copyOrUpdate does.
     */
    @Override
    public void B1() {
        if (this.proxyState != null) {
            return;
        }
        c_2.b_2 objectContext = (c_2.b_2) c_2.h.get();
        this.columnInfo = (ColumnInfo) objectContext.c;
        // The new state is bound to this proxy before it is stored in proxyState and filled in.
        f0<Person> state = new f0<>(this);
        this.proxyState = state;
        state.c = objectContext.a;
        state.b = objectContext.b;
        state.d_4 = objectContext.d;
        state.e = objectContext.e;
    }

    /**
     * Exposes proxyState through m_2. copyOrUpdate and setLocks reach another object's store and
     * row this way.
     */
    @Override
    public f0<?> H() {
        return this.proxyState;
    }

    /**
     * ID is the primary key, so a new value is never written. When proxyState.a is true the call
     * is ignored; otherwise it calls H() and then always throws RealmException.
     */
    @Override
    public void setPersonId(java.lang.String value) {
        if (this.proxyState.a) {
            return;
        }
        this.proxyState.c.H();
        throw new RealmException("Primary key field 'ID' cannot be changed after object was created.");
    }

    /**
     * Reads the primary-key column. copyOrUpdate uses this value to find an existing row, and copy
     * uses it as the key of a new row.
     */
    @Override
    public String getPersonId() {
        this.proxyState.c.H();
        return this.proxyState.b.d(this.columnInfo.idIndex);
    }

    @Override
    public String getSsn() {
        this.proxyState.c.H();
        return this.proxyState.b.d(this.columnInfo.ssnIndex);
    }

    /**
     * Every nullable String setter in this class has this shape. With proxyState.a false it calls
     * H() and writes through the row, using p for null and b otherwise. With proxyState.a true it
     * writes only if d_4 is also true, going through the row's table by column and row index. When
     * a is true and d_4 is false, the value is dropped without error.
     */
    @Override
    public void setSsn(String value) {
        if (!this.proxyState.a) {
            this.proxyState.c.H();
            if (value == null) {
                this.proxyState.b.p(this.columnInfo.ssnIndex);
            }
            else {
                this.proxyState.b.b(this.columnInfo.ssnIndex, (String) value);
            }
        }
        else if (this.proxyState.d_4) {
            // This branch does not call H(); it reaches the table through row.l() and addresses
            // the cell by row.getIndex().
            o row = this.proxyState.b;
            if (value == null) {
                row.l().setNull(this.columnInfo.ssnIndex, row.getIndex(), true);
            }
            else {
                row.l().setString(this.columnInfo.ssnIndex, row.getIndex(), (String) value, true);
            }
        }
    }

    @Override
    public String getAlarmCode() {
        this.proxyState.c.H();
        return this.proxyState.b.d(this.columnInfo.alarmCodeIndex);
    }

    @Override
    public void setAlarmCode(String value) {
        if (!this.proxyState.a) {
            this.proxyState.c.H();
            if (value == null) {
                this.proxyState.b.p(this.columnInfo.alarmCodeIndex);
            }
            else {
                this.proxyState.b.b(this.columnInfo.alarmCodeIndex, (String) value);
            }
        }
        else if (this.proxyState.d_4) {
            o row = this.proxyState.b;
            if (value == null) {
                row.l().setNull(this.columnInfo.alarmCodeIndex, row.getIndex(), true);
            }
            else {
                row.l().setString(this.columnInfo.alarmCodeIndex, row.getIndex(), (String) value, true);
            }
        }
    }

    @Override
    public String getName() {
        this.proxyState.c.H();
        return this.proxyState.b.d(this.columnInfo.nameIndex);
    }

    @Override
    public void setName(String value) {
        if (!this.proxyState.a) {
            this.proxyState.c.H();
            if (value == null) {
                this.proxyState.b.p(this.columnInfo.nameIndex);
            }
            else {
                this.proxyState.b.b(this.columnInfo.nameIndex, (String) value);
            }
        }
        else if (this.proxyState.d_4) {
            o row = this.proxyState.b;
            if (value == null) {
                row.l().setNull(this.columnInfo.nameIndex, row.getIndex(), true);
            }
            else {
                row.l().setString(this.columnInfo.nameIndex, row.getIndex(), (String) value, true);
            }
        }
    }

    @Override
    public String getPhoneNo() {
        this.proxyState.c.H();
        return this.proxyState.b.d(this.columnInfo.phoneNoIndex);
    }

    @Override
    public void setPhoneNo(String value) {
        if (!this.proxyState.a) {
            this.proxyState.c.H();
            if (value == null) {
                this.proxyState.b.p(this.columnInfo.phoneNoIndex);
            }
            else {
                this.proxyState.b.b(this.columnInfo.phoneNoIndex, (String) value);
            }
        }
        else if (this.proxyState.d_4) {
            o row = this.proxyState.b;
            if (value == null) {
                row.l().setNull(this.columnInfo.phoneNoIndex, row.getIndex(), true);
            }
            else {
                row.l().setString(this.columnInfo.phoneNoIndex, row.getIndex(), (String) value, true);
            }
        }
    }

    @Override
    public String getMobilePhone() {
        this.proxyState.c.H();
        return this.proxyState.b.d(this.columnInfo.mobilePhoneIndex);
    }

    @Override
    public void setMobilePhone(String value) {
        if (!this.proxyState.a) {
            this.proxyState.c.H();
            if (value == null) {
                this.proxyState.b.p(this.columnInfo.mobilePhoneIndex);
            }
            else {
                this.proxyState.b.b(this.columnInfo.mobilePhoneIndex, (String) value);
            }
        }
        else if (this.proxyState.d_4) {
            o row = this.proxyState.b;
            if (value == null) {
                row.l().setNull(this.columnInfo.mobilePhoneIndex, row.getIndex(), true);
            }
            else {
                row.l().setString(this.columnInfo.mobilePhoneIndex, row.getIndex(), (String) value, true);
            }
        }
    }

    @Override
    public String getCallbackNumber() {
        this.proxyState.c.H();
        return this.proxyState.b.d(this.columnInfo.callbackNumberIndex);
    }

    @Override
    public void setCallbackNumber(String value) {
        if (!this.proxyState.a) {
            this.proxyState.c.H();
            if (value == null) {
                this.proxyState.b.p(this.columnInfo.callbackNumberIndex);
            }
            else {
                this.proxyState.b.b(this.columnInfo.callbackNumberIndex, (String) value);
            }
        }
        else if (this.proxyState.d_4) {
            o row = this.proxyState.b;
            if (value == null) {
                row.l().setNull(this.columnInfo.callbackNumberIndex, row.getIndex(), true);
            }
            else {
                row.l().setString(this.columnInfo.callbackNumberIndex, row.getIndex(), (String) value, true);
            }
        }
    }

    @Override
    public String getHealthInformation() {
        this.proxyState.c.H();
        return this.proxyState.b.d(this.columnInfo.healthInformationIndex);
    }

    @Override
    public void setHealthInformation(String value) {
        if (!this.proxyState.a) {
            this.proxyState.c.H();
            if (value == null) {
                this.proxyState.b.p(this.columnInfo.healthInformationIndex);
            }
            else {
                this.proxyState.b.b(this.columnInfo.healthInformationIndex, (String) value);
            }
        }
        else if (this.proxyState.d_4) {
            o row = this.proxyState.b;
            if (value == null) {
                row.l().setNull(this.columnInfo.healthInformationIndex, row.getIndex(), true);
            }
            else {
                row.l().setString(this.columnInfo.healthInformationIndex, row.getIndex(), (String) value, true);
            }
        }
    }

    @Override
    public String getAddress() {
        this.proxyState.c.H();
        return this.proxyState.b.d(this.columnInfo.addressIndex);
    }

    @Override
    public void setAddress(String value) {
        if (!this.proxyState.a) {
            this.proxyState.c.H();
            if (value == null) {
                this.proxyState.b.p(this.columnInfo.addressIndex);
            }
            else {
                this.proxyState.b.b(this.columnInfo.addressIndex, (String) value);
            }
        }
        else if (this.proxyState.d_4) {
            o row = this.proxyState.b;
            if (value == null) {
                row.l().setNull(this.columnInfo.addressIndex, row.getIndex(), true);
            }
            else {
                row.l().setString(this.columnInfo.addressIndex, row.getIndex(), (String) value, true);
            }
        }
    }

    @Override
    public String getZipCode() {
        this.proxyState.c.H();
        return this.proxyState.b.d(this.columnInfo.zipCodeIndex);
    }

    /**
     * ZipCode is declared required, so null throws IllegalArgumentException on both paths before
     * anything is written. On the a-true path a null throws only when d_4 is true; with d_4 false
     * the call returns without checking.
     */
    @Override
    public void setZipCode(String value) {
        if (!this.proxyState.a) {
            this.proxyState.c.H();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'ZipCode' to null.");
            }
            // Only non-null values reach this write.
            this.proxyState.b.b(this.columnInfo.zipCodeIndex, (String) value);
        }
        else if (this.proxyState.d_4) {
            o row = this.proxyState.b;
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'ZipCode' to null.");
            }
            row.l().setString(this.columnInfo.zipCodeIndex, row.getIndex(), (String) value, true);
        }
    }

    @Override
    public String getCity() {
        this.proxyState.c.H();
        return this.proxyState.b.d(this.columnInfo.cityIndex);
    }

    /**
     * Same rule as ZipCode. A copy or update of a Person whose City is null stops with
     * IllegalArgumentException at this setter, after the fields before it have already been
     * written.
     */
    @Override
    public void setCity(String value) {
        if (!this.proxyState.a) {
            this.proxyState.c.H();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'City' to null.");
            }
            this.proxyState.b.b(this.columnInfo.cityIndex, (String) value);
        }
        else if (this.proxyState.d_4) {
            o row = this.proxyState.b;
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'City' to null.");
            }
            row.l().setString(this.columnInfo.cityIndex, row.getIndex(), (String) value, true);
        }
    }

    @Override
    public String getDoorCode() {
        this.proxyState.c.H();
        return this.proxyState.b.d(this.columnInfo.doorCodeIndex);
    }

    @Override
    public void setDoorCode(String value) {
        if (!this.proxyState.a) {
            this.proxyState.c.H();
            if (value == null) {
                this.proxyState.b.p(this.columnInfo.doorCodeIndex);
            }
            else {
                this.proxyState.b.b(this.columnInfo.doorCodeIndex, (String) value);
            }
        }
        else if (this.proxyState.d_4) {
            o row = this.proxyState.b;
            if (value == null) {
                row.l().setNull(this.columnInfo.doorCodeIndex, row.getIndex(), true);
            }
            else {
                row.l().setString(this.columnInfo.doorCodeIndex, row.getIndex(), (String) value, true);
            }
        }
    }

    @Override
    public String getKeyInfo() {
        this.proxyState.c.H();
        return this.proxyState.b.d(this.columnInfo.keyInfoIndex);
    }

    @Override
    public void setKeyInfo(String value) {
        if (!this.proxyState.a) {
            this.proxyState.c.H();
            if (value == null) {
                this.proxyState.b.p(this.columnInfo.keyInfoIndex);
            }
            else {
                this.proxyState.b.b(this.columnInfo.keyInfoIndex, (String) value);
            }
        }
        else if (this.proxyState.d_4) {
            o row = this.proxyState.b;
            if (value == null) {
                row.l().setNull(this.columnInfo.keyInfoIndex, row.getIndex(), true);
            }
            else {
                row.l().setString(this.columnInfo.keyInfoIndex, row.getIndex(), (String) value, true);
            }
        }
    }

    @Override
    public String getRouteDescription() {
        this.proxyState.c.H();
        return this.proxyState.b.d(this.columnInfo.routeDescriptionIndex);
    }

    @Override
    public void setRouteDescription(String value) {
        if (!this.proxyState.a) {
            this.proxyState.c.H();
            if (value == null) {
                this.proxyState.b.p(this.columnInfo.routeDescriptionIndex);
            }
            else {
                this.proxyState.b.b(this.columnInfo.routeDescriptionIndex, (String) value);
            }
        }
        else if (this.proxyState.d_4) {
            o row = this.proxyState.b;
            if (value == null) {
                row.l().setNull(this.columnInfo.routeDescriptionIndex, row.getIndex(), true);
            }
            else {
                row.l().setString(this.columnInfo.routeDescriptionIndex, row.getIndex(), (String) value, true);
            }
        }
    }

    @Override
    public String getRfid() {
        this.proxyState.c.H();
        return this.proxyState.b.d(this.columnInfo.rfidIndex);
    }

    @Override
    public void setRfid(String value) {
        if (!this.proxyState.a) {
            this.proxyState.c.H();
            if (value == null) {
                this.proxyState.b.p(this.columnInfo.rfidIndex);
            }
            else {
                this.proxyState.b.b(this.columnInfo.rfidIndex, (String) value);
            }
        }
        else if (this.proxyState.d_4) {
            o row = this.proxyState.b;
            if (value == null) {
                row.l().setNull(this.columnInfo.rfidIndex, row.getIndex(), true);
            }
            else {
                row.l().setString(this.columnInfo.rfidIndex, row.getIndex(), (String) value, true);
            }
        }
    }

    @Override
    public boolean isHasNotes() {
        this.proxyState.c.H();
        return this.proxyState.b.x(this.columnInfo.hasNotesIndex);
    }

    /**
     * Same two-path rule as the String setters, but with no null branch because the parameter is a
     * primitive boolean.
     */
    @Override
    public void setHasNotes(boolean value) {
        if (!this.proxyState.a) {
            this.proxyState.c.H();
            this.proxyState.b.r(this.columnInfo.hasNotesIndex, (boolean) value);
        }
        else if (this.proxyState.d_4) {
            o row = this.proxyState.b;
            row.l().setBoolean(this.columnInfo.hasNotesIndex, row.getIndex(), (boolean) value, true);
        }
    }

    @Override
    public boolean isHasRelay() {
        this.proxyState.c.H();
        return this.proxyState.b.x(this.columnInfo.hasRelayIndex);
    }

    @Override
    public void setHasRelay(boolean value) {
        if (!this.proxyState.a) {
            this.proxyState.c.H();
            this.proxyState.b.r(this.columnInfo.hasRelayIndex, (boolean) value);
        }
        else if (this.proxyState.d_4) {
            o row = this.proxyState.b;
            row.l().setBoolean(this.columnInfo.hasRelayIndex, row.getIndex(), (boolean) value, true);
        }
    }

    @Override
    public boolean isInactive() {
        this.proxyState.c.H();
        return this.proxyState.b.x(this.columnInfo.inactiveIndex);
    }

    @Override
    public void setInactive(boolean value) {
        if (!this.proxyState.a) {
            this.proxyState.c.H();
            this.proxyState.b.r(this.columnInfo.inactiveIndex, (boolean) value);
        }
        else if (this.proxyState.d_4) {
            o row = this.proxyState.b;
            row.l().setBoolean(this.columnInfo.inactiveIndex, row.getIndex(), (boolean) value, true);
        }
    }

    @Override
    public boolean isShowOnlyGrantedServices() {
        this.proxyState.c.H();
        return this.proxyState.b.x(this.columnInfo.showOnlyGrantedServicesIndex);
    }

    @Override
    public void setShowOnlyGrantedServices(boolean value) {
        if (!this.proxyState.a) {
            this.proxyState.c.H();
            this.proxyState.b.r(this.columnInfo.showOnlyGrantedServicesIndex, (boolean) value);
        }
        else if (this.proxyState.d_4) {
            o row = this.proxyState.b;
            row.l().setBoolean(this.columnInfo.showOnlyGrantedServicesIndex, row.getIndex(), (boolean) value, true);
        }
    }

    /**
     * Returns the list held in the Locks column. The wrapper is built on the first call and kept
     * in locksCache, so later calls return the same m0 instance. H() still runs on every call,
     * before the cache check.
     */
    @Override
    public m0<Permission> getItems() {
        this.proxyState.c.H();
        if (this.locksCache != null) {
            return this.locksCache;
        }
        OsList osList = this.proxyState.b.h(this.columnInfo.locksIndex);
        this.locksCache = new m0<Permission>(Permission.class, osList, this.proxyState.c);
        return this.locksCache;
    }

    /**
     * Replaces the links in the Locks column with the items of value; a null value leaves the list
     * empty.
     */
    @Override
    public void setLocks(m0<Permission> value) {
        // On the a-true path it goes on only when d_4 is true and "Locks" is not in the e list;
        // otherwise it returns without writing.
        if (this.proxyState.a) {
            if (!this.proxyState.d_4) {
                return;
            }
            if (this.proxyState.e.contains("Locks")) {
                return;
            }
            // Unmanaged items are copied into the Realm before they are linked.
            if (value != null && !value.c()) {
                // A fresh m0 replaces value, so the caller's list is not modified. Items that
                // already implement m_2 are added as they are; other non-null items are replaced
                // by the result of P.
                g0 realm = (g0) this.proxyState.c;
                m0<Permission> original = value;
                value = new m0<Permission>();
                for (Permission item : original) {
                    if (item != null && !(item instanceof m_2)) {
                        value.add(realm.P(item));
                        continue;
                    }
                    value.add(item);
                }
            }
        }
        this.proxyState.c.H();
        OsList osList = this.proxyState.b.h(this.columnInfo.locksIndex);
        int objects = 0;
        // When the new list has the same length as the stored one, links are overwritten in place
        // by position. For example, stored [r1, r2] with value [p, q] becomes [row of p, row of q]
        // after two setRow calls and no removal.
        if (value != null && value.size() == osList.size()) {
            int objectCount = value.size();
            for (objects = 0; objects < objectCount; ++objects) {
                long objectRow;
                Permission linkedObject = value.get(objects);
                this.proxyState.a(linkedObject);
                // Each item must implement m_2 here, because its row index is read through H();
                // any other item makes this cast throw ClassCastException.
                objectRow = ((m_2) linkedObject).H().b.getIndex();
                osList.setRow(objects, objectRow);
            }
        } else {
            // For a different length or a null value, every link is removed first. A null value
            // returns here with an empty list; otherwise each item's row is appended in list
            // order.
            OsList.nativeRemoveAll(osList.nativePtr);
            if (value == null) {
                return;
            }
            int objectCount = value.size();
            for (objects = 0; objects < objectCount; ++objects) {
                long objectRow;
                Permission linkedObject = value.get(objects);
                this.proxyState.a(linkedObject);
                objectRow = ((m_2) linkedObject).H().b.getIndex();
                OsList.nativeAddRow(osList.nativePtr, objectRow);
            }
        }
    }

    @Override
    public String getRfidSecond() {
        this.proxyState.c.H();
        return this.proxyState.b.d(this.columnInfo.rfidSecondIndex);
    }

    @Override
    public void setRfidSecond(String value) {
        if (!this.proxyState.a) {
            this.proxyState.c.H();
            if (value == null) {
                this.proxyState.b.p(this.columnInfo.rfidSecondIndex);
            }
            else {
                this.proxyState.b.b(this.columnInfo.rfidSecondIndex, (String) value);
            }
        }
        else if (this.proxyState.d_4) {
            o row = this.proxyState.b;
            if (value == null) {
                row.l().setNull(this.columnInfo.rfidSecondIndex, row.getIndex(), true);
            }
            else {
                row.l().setString(this.columnInfo.rfidSecondIndex, row.getIndex(), (String) value, true);
            }
        }
    }

    /**
     * Returns the stored Person for object: the object itself, an existing row updated in place,
     * or a newly created row. The cache maps source objects to stored proxies and is shared with
     * the nested LockInfo copies.
     */
    public static Person copyOrUpdate(g0 realm, Person object, boolean update, Map<o0, m_2> cache) {
        // An object that already has a store is checked first. If its a value differs from this
        // realm's, the thread error is thrown. If its b_4.c path matches, the object itself is
        // returned and the cache is not touched.
        if (object instanceof m_2) {
            m_2 objectProxy = (m_2) object;
            if (objectProxy.H().c != null) {
                c_2 otherRealm = objectProxy.H().c;
                if (otherRealm.a != realm.a) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.b_4.c.equals(realm.b_4.c)) {
                    return object;
                }
            }
        }
        final c_2.b_2 objectContext = (c_2.b_2) c_2.h.get();
        // A source object already in the cache returns its earlier result, which also ends cycles
        // that run through the Locks items.
        m_2 cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (Person) cachedRealmObject;
        }
        Person realmObject = null;
        boolean canUpdate = update;
        // With update true, the existing row is looked up in the ID column: a null ID is searched
        // with findFirstNull and any other value with findFirstString. A result of -1 means there
        // is no such row, so canUpdate becomes false and a new row is copied instead.
        if (update) {
            Table table = realm.i.f(Person.class);
            z0 realmSchema = realm.i;
            realmSchema.a();
            long pkColumnIndex = ((ColumnInfo) realmSchema.f.a(Person.class)).idIndex;
            String value = object.getPersonId();
            long rowIndex = value == null ? table.findFirstNull(pkColumnIndex) : table.findFirstString(pkColumnIndex, value);
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                try {
                    UncheckedRow row = table.getUncheckedRow(rowIndex);
                    z0 schema = realm.i;
                    schema.a();
                    d.c.l1.c_2 columnInfo = schema.f.a(Person.class);
                    List<String> excludeFields = Collections.emptyList();
                    // These five assignments must come before the constructor below, because B1
                    // takes the store, row, column info, d and e from this same context.
                    objectContext.a = realm;
                    objectContext.b = row;
                    objectContext.c = columnInfo;
                    objectContext.d = false;
                    objectContext.e = excludeFields;
                    realmObject = new PersonRealmProxy();
                    // The proxy is cached before update runs, so cache lookups made while copying
                    // its Locks items find it.
                    cache.put(object, (m_2) realmObject);
                } finally {
                    // objectContext.a() sits in finally so that it runs whether or not
                    // construction succeeds.
                    objectContext.a();
                }
            }
        }
        // update fills the found row. copy creates a new row and gets the caller's update flag,
        // which it passes on to the nested LockInfo copies.
        return canUpdate ? update(realm, realmObject, object, cache) : copy(realm, object, update, cache);
    }

    /**
     * Creates the row with R, using the source's ID as the primary key, then sets each field
     * through the proxy's own setters. The ZipCode and City null checks therefore apply during a
     * copy too.
     */
    private static Person copy(g0 realm, Person newObject, boolean update, Map<o0, m_2> cache) {
        m_2 cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Person) cachedRealmObject;
        }
        Person realmObject = realm.R(Person.class, newObject.getPersonId(), false, Collections.emptyList());
        // The new object is cached before any field or link is copied, so a source reached again
        // through the Locks items maps to this same row instead of to a second copy.
        cache.put(newObject, (m_2) realmObject);
        realmObject.setSsn(newObject.getSsn());
        realmObject.setAlarmCode(newObject.getAlarmCode());
        realmObject.setName(newObject.getName());
        realmObject.setPhoneNo(newObject.getPhoneNo());
        realmObject.setMobilePhone(newObject.getMobilePhone());
        realmObject.setCallbackNumber(newObject.getCallbackNumber());
        realmObject.setHealthInformation(newObject.getHealthInformation());
        realmObject.setAddress(newObject.getAddress());
        realmObject.setZipCode(newObject.getZipCode());
        realmObject.setCity(newObject.getCity());
        realmObject.setDoorCode(newObject.getDoorCode());
        realmObject.setKeyInfo(newObject.getKeyInfo());
        realmObject.setRouteDescription(newObject.getRouteDescription());
        realmObject.setRfid(newObject.getRfid());
        realmObject.setHasNotes(newObject.isHasNotes());
        realmObject.setHasRelay(newObject.isHasRelay());
        realmObject.setInactive(newObject.isInactive());
        realmObject.setShowOnlyGrantedServices(newObject.isShowOnlyGrantedServices());
        m0<Permission> itemsList = newObject.getItems();
        // A null Locks list on the source leaves the new row's list untouched. Otherwise the list
        // is cleared and refilled in order, reusing cached items and copying the rest through
        // LockInfoRealmProxy.copyOrUpdate with the caller's update flag.
        if (itemsList != null) {
            m0<Permission> realmListItems = realmObject.getItems();
            realmListItems.clear();
            for (int i = 0; i < itemsList.size(); ++i) {
                Permission itemsItem = itemsList.get(i);
                Permission cachedItemsItem = (Permission) cache.get(itemsItem);
                if (cachedItemsItem != null) {
                    realmListItems.add(cachedItemsItem);
                } else {
                    realmListItems.add((Permission) LockInfoRealmProxy.copyOrUpdate(realm, itemsItem, update, cache));
                }
            }
        }
        realmObject.setRfidSecond(newObject.getRfidSecond());
        return realmObject;
    }

    /**
     * Overwrites every field of the existing realmObject from newObject, in the same order as
     * copy. Nested items are always copied with update set to true.
     */
    private static Person update(g0 realm, Person realmObject, Person newObject, Map<o0, m_2> cache) {
        realmObject.setSsn(newObject.getSsn());
        realmObject.setAlarmCode(newObject.getAlarmCode());
        realmObject.setName(newObject.getName());
        realmObject.setPhoneNo(newObject.getPhoneNo());
        realmObject.setMobilePhone(newObject.getMobilePhone());
        realmObject.setCallbackNumber(newObject.getCallbackNumber());
        realmObject.setHealthInformation(newObject.getHealthInformation());
        realmObject.setAddress(newObject.getAddress());
        realmObject.setZipCode(newObject.getZipCode());
        realmObject.setCity(newObject.getCity());
        realmObject.setDoorCode(newObject.getDoorCode());
        realmObject.setKeyInfo(newObject.getKeyInfo());
        realmObject.setRouteDescription(newObject.getRouteDescription());
        realmObject.setRfid(newObject.getRfid());
        realmObject.setHasNotes(newObject.isHasNotes());
        realmObject.setHasRelay(newObject.isHasRelay());
        realmObject.setInactive(newObject.isInactive());
        realmObject.setShowOnlyGrantedServices(newObject.isShowOnlyGrantedServices());
        m0<Permission> itemsList = newObject.getItems();
        m0<Permission> itemsRealmList = realmObject.getItems();
        // If the source list is null or has a different length, the stored list is cleared and
        // rebuilt, so a null source list leaves it empty. If the lengths match, each position is
        // replaced with set: three stored and three source items give three set calls and no
        // clear.
        if (itemsList == null || itemsList.size() != itemsRealmList.size()) {
            itemsRealmList.clear();
            if (itemsList != null) {
                for (int i = 0; i < itemsList.size(); ++i) {
                    Permission itemsItem = itemsList.get(i);
                    Permission cachedItemsItem = (Permission) cache.get(itemsItem);
                    if (cachedItemsItem != null) {
                        itemsRealmList.add(cachedItemsItem);
                    } else {
                        itemsRealmList.add((Permission) LockInfoRealmProxy.copyOrUpdate(realm, itemsItem, true, cache));
                    }
                }
            }
        } else {
            int itemsSize = itemsList.size();
            for (int i = 0; i < itemsSize; ++i) {
                Permission itemsItem = itemsList.get(i);
                Permission cachedItemsItem = (Permission) cache.get(itemsItem);
                if (cachedItemsItem != null) {
                    itemsRealmList.set(i, cachedItemsItem);
                } else {
                    itemsRealmList.set(i, (Permission) LockInfoRealmProxy.copyOrUpdate(realm, itemsItem, true, cache));
                }
            }
        }

        realmObject.setRfidSecond(newObject.getRfidSecond());
        return realmObject;
    }

    /**
     * Builds a ColumnInfo whose indexes are resolved from schemaInfo.
     */
    public static ColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new PersonRealmProxy.ColumnInfo(schemaInfo);
    }

    public static String getSchemaName() {
        return "Person";
    }

    /**
     * Combines the store path, the table name and the row index with the 17/31 scheme, counting a
     * null name as 0 and folding the 64-bit index into an int. Example: with both names null and
     * row index 5, the result goes 17, then 31*17 = 527, then 31*527 = 16337, then 31*16337 + 5 =
     * 506452. It agrees with equals, which compares the same three values.
     */
    @Override
    public int hashCode() {
        String realmName = this.proxyState.c.b_4.c;
        String tableName = this.proxyState.b.l().getName();
        long rowIndex = this.proxyState.b.getIndex();
        int result = 17;
        result = 31 * result + (realmName != null ? realmName.hashCode() : 0);
        result = 31 * result + (tableName != null ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal only when both are exactly PersonRealmProxy and have the same b_4.c
     * path, table name and row index. Field values are never compared, so two rows holding
     * identical data are not equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || PersonRealmProxy.class != o.getClass()) {
            return false;
        }
        PersonRealmProxy aPerson = (PersonRealmProxy) o;
        String path = this.proxyState.c.b_4.c;
        String otherPath = aPerson.proxyState.c.b_4.c;
        if (path != null ? !path.equals(otherPath) : otherPath != null) {
            return false;
        }
        String tableName = this.proxyState.b.l().getName();
        String otherTableName = aPerson.proxyState.b.l().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) {
            return false;
        }
        return this.proxyState.b.getIndex() == aPerson.proxyState.b.getIndex();
    }

    /**
     * Built when the class is initialized. This initializer appears before the static block, so it
     * runs first.
     */
    public static final OsObjectSchemaInfo schemaInfo = createExpectedObjectSchemaInfo();
    /**
     * Set by B1 from the context; every getter and setter takes its column indexes from it.
     */
    public PersonRealmProxy.ColumnInfo columnInfo;
    /**
     * Set once by B1 and returned by H(); every accessor goes through it.
     */
    public f0<Person> proxyState;
    /**
     * Null until getItems first runs, then holds the wrapper that later calls return.
     */
    public m0<Permission> locksCache;

    static {
        // The list of field names is built, but the result is not kept.
        ArrayList<String> fieldNames = new ArrayList<>(21);
        fieldNames.add("ID");
        fieldNames.add("SSN");
        fieldNames.add("AlarmCode");
        fieldNames.add("Name");
        fieldNames.add("PhoneNo");
        fieldNames.add("MobilePhone");
        fieldNames.add("CallbackNumber");
        fieldNames.add("HealthInformation");
        fieldNames.add("Address");
        fieldNames.add("ZipCode");
        fieldNames.add("City");
        fieldNames.add("DoorCode");
        fieldNames.add("KeyInfo");
        fieldNames.add("RouteDescription");
        fieldNames.add("RFID");
        fieldNames.add("HasNotes");
        fieldNames.add("HasRelay");
        fieldNames.add("Inactive");
        fieldNames.add("ShowOnlyGrantedServices");
        fieldNames.add("Locks");
        fieldNames.add("RFIDSecond");
        Collections.unmodifiableList(fieldNames);
    }

    /**
     * Declares the Person table with 21 persisted properties and no computed ones. The booleans
     * follow Realm's order of primary key, indexed and required, and the declaration order matches
     * ColumnInfo's.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("Person", 21, 0);
        // ID is the primary key and indexed but not required, which is why copyOrUpdate looks up a
        // null ID with findFirstNull.
        builder.addPersistedProperty("ID", RealmFieldType.STRING, true, true, false);
        builder.addPersistedProperty("SSN", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("AlarmCode", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("Name", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("PhoneNo", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("MobilePhone", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("CallbackNumber", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("HealthInformation", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("Address", RealmFieldType.STRING, false, false, false);
        // ZipCode and City are the only required String columns, and their setters reject null to
        // match.
        builder.addPersistedProperty("ZipCode", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("City", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("DoorCode", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("KeyInfo", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("RouteDescription", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("RFID", RealmFieldType.STRING, false, false, false);
        // The four boolean columns are all required, so their accessors have no null case.
        builder.addPersistedProperty("HasNotes", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("HasRelay", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("Inactive", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("ShowOnlyGrantedServices", RealmFieldType.BOOLEAN, false, false, true);
        // Locks is a list of links to the "LockInfo" table, whose objects LockInfoRealmProxy
        // copies during copy and update.
        builder.addPersistedLinkProperty("Locks", RealmFieldType.LIST, "LockInfo");
        builder.addPersistedProperty("RFIDSecond", RealmFieldType.STRING, false, false, false);
        return builder.build();
    }
}
