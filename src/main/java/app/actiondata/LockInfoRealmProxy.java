/*
 * Binds the Permission model to rows of the Realm table "LockInfo", so each property getter and
 * setter reads or writes one column of the underlying row rather than a Java field.
 * LockInfoColumnInfo resolves the 17 column indices by name, and proxyState holds the realm, row,
 * default-value flag and excluded fields that every accessor consults. Setters write through the
 * Table while the object is under construction and through the row afterwards. copyOrUpdate
 * produces a managed copy, reusing the row with a matching DeviceAddress on update, with a cache
 * so repeated inputs and linked TimeWindows map to one row.
 */
package app.actiondata;

import app.access.model.Permission;
import app.access.model.TimeWindow;
import app.actiondata.internal.ColumnInfo;
import app.actiondata.internal.RealmObjectProxy;
import app.actiondata.internal.Row;
import app.util.Strings;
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
 * Subclasses the model so callers keep the Permission type while property access goes to stored
 * data. initRealmState must have run before any accessor, since every accessor dereferences
 * proxyState and columnInfo.
 */
public class LockInfoRealmProxy extends Permission
        implements RealmObjectProxy, LockInfoRealmProxyInterface {

    @Override
    public String getSerialNumber() {
        // checkIfValid guards every read, so a call on a closed or invalid realm fails before the
        // row is touched.
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.serialNumberIndex);
    }

    @Override
    public void setSerialNumber(String value) {
        // While under construction, writes go through the owning Table at this row's index; once
        // construction is finished, they go through the row accessor after a validity check.
        if (proxyState.isUnderConstruction()) {
            // When the context disallows default values, construction-time writes are dropped
            // without error, so the row keeps what it already holds.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            // SerialNumber is a required column, so null is rejected in both branches before
            // anything is written.
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'SerialNumber' to null.");
            }
            row.getTable().setString(columnInfo.serialNumberIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'SerialNumber' to null.");
            }
            proxyState.getRow$realm().setString(columnInfo.serialNumberIndex, value);
        }
    }

    /**
     * Holds the column index of each LockInfo property, looked up once per schema so accessors can
     * index rows directly instead of by name.
     */
    public static final class LockInfoColumnInfo extends ColumnInfo {
        public long deviceAddressIndex;
        public long serialNumberIndex;
        public long deviceNameIndex;
        public long deviceTypeIndex;
        public long descriptionIndex;
        public long locationIndex;
        public long battStatusIndex;
        public long battLevelIndex;
        public long battLowLevelIndex;
        public long tbdnIndex;
        public long installationTypeIndex;
        public long installedFirmwareVersionIndex;
        public long recommendedFirmwareVersionIndex;
        public long holdTimeIndex;
        public long departmentIdIndex;
        public long personIdsIndex;
        public long personNamesIndex;

        public LockInfoColumnInfo(OsSchemaInfo schemaInfo) {
            // The 17 passed to the base class matches the number of addColumnDetails calls below;
            // adding a property means changing both.
            super(17);
            // Every name below must match the schema exactly, including the lower-case
            // "personNames" and the upper-case "TBDN".
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("LockInfo");
            this.deviceAddressIndex = addColumnDetails("DeviceAddress", objectSchemaInfo);
            this.serialNumberIndex = addColumnDetails("SerialNumber", objectSchemaInfo);
            this.deviceNameIndex = addColumnDetails("DeviceName", objectSchemaInfo);
            this.deviceTypeIndex = addColumnDetails("DeviceType", objectSchemaInfo);
            this.descriptionIndex = addColumnDetails("Description", objectSchemaInfo);
            this.locationIndex = addColumnDetails("Location", objectSchemaInfo);
            this.battStatusIndex = addColumnDetails("BattStatus", objectSchemaInfo);
            this.battLevelIndex = addColumnDetails("BattLevel", objectSchemaInfo);
            this.battLowLevelIndex = addColumnDetails("BattLowLevel", objectSchemaInfo);
            this.tbdnIndex = addColumnDetails("TBDN", objectSchemaInfo);
            this.installationTypeIndex = addColumnDetails("InstallationType", objectSchemaInfo);
            this.installedFirmwareVersionIndex = addColumnDetails("InstalledFirmwareVersion", objectSchemaInfo);
            this.recommendedFirmwareVersionIndex = addColumnDetails("RecommendedFirmwareVersion", objectSchemaInfo);
            this.holdTimeIndex = addColumnDetails("HoldTime", objectSchemaInfo);
            this.departmentIdIndex = addColumnDetails("DepartmentId", objectSchemaInfo);
            this.personIdsIndex = addColumnDetails("PersonIds", objectSchemaInfo);
            this.personNamesIndex = addColumnDetails("personNames", objectSchemaInfo);
        }

        @Override
        public final void copyColumnInfo(ColumnInfo src, ColumnInfo dst) {
            // Both arguments must be LockInfoColumnInfo or these casts throw ClassCastException,
            // and any new index field needs its own copy line here too.
            LockInfoColumnInfo src2 = (LockInfoColumnInfo)src;
            LockInfoColumnInfo dst2 = (LockInfoColumnInfo)dst;
            dst2.deviceAddressIndex = src2.deviceAddressIndex;
            dst2.serialNumberIndex = src2.serialNumberIndex;
            dst2.deviceNameIndex = src2.deviceNameIndex;
            dst2.deviceTypeIndex = src2.deviceTypeIndex;
            dst2.descriptionIndex = src2.descriptionIndex;
            dst2.locationIndex = src2.locationIndex;
            dst2.battStatusIndex = src2.battStatusIndex;
            dst2.battLevelIndex = src2.battLevelIndex;
            dst2.battLowLevelIndex = src2.battLowLevelIndex;
            dst2.tbdnIndex = src2.tbdnIndex;
            dst2.installationTypeIndex = src2.installationTypeIndex;
            dst2.installedFirmwareVersionIndex = src2.installedFirmwareVersionIndex;
            dst2.recommendedFirmwareVersionIndex = src2.recommendedFirmwareVersionIndex;
            dst2.holdTimeIndex = src2.holdTimeIndex;
            dst2.departmentIdIndex = src2.departmentIdIndex;
            dst2.personIdsIndex = src2.personIdsIndex;
            dst2.personNamesIndex = src2.personNamesIndex;
        }
    }

    /**
     * Column indices for this proxy's schema, assigned in initRealmState.
     */
    public LockInfoColumnInfo columnInfo;
    /**
     * Realm, row and construction flags shared by every accessor; null until initRealmState runs.
     */
    public ProxyState<Permission> proxyState;
    /**
     * Lazily built wrappers over the two string-list columns, returned again by the getters after
     * their first call.
     */
    public RealmList<String> personIdsList;
    public RealmList<String> personNamesList;

    public LockInfoRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void initRealmState() {
        // Returns early when already initialised, so repeated calls keep the first realm and row.
        if (proxyState != null) return;
        // Reads the values placed by objectContext.set, as copyOrUpdate does just before
        // constructing a proxy and clears in its finally block; outside that window the context
        // carries no row for this object.
        BaseRealm.RealmObjectContext context_ = BaseRealm.objectContext.get();
        columnInfo = (LockInfoColumnInfo) context_.getColumnInfo();
        ProxyState<Permission>state = new ProxyState<Permission>(this);
        proxyState = state;
        state.setRealm$realm(context_.getRealm());
        state.setRow$realm(context_.getRow());
        // The default-value flag and the excluded field names are what the setters consult while
        // the object is under construction.
        state.setAcceptDefaultValue$realm(context_.getAcceptDefaultValue());
        state.setExcludeFields$realm(context_.getExcludeFields());
    }

    /**
     * Primary key read; may return null, because the schema does not mark the column required.
     */
    @Override
    public String getDeviceAddress() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.deviceAddressIndex);
    }

    @Override
    public void setDeviceAddress(String value) {
        // DeviceAddress is the primary key. During construction the value is ignored, since the
        // row already carries the key passed to createObjectInternal. Afterwards any call throws
        // RealmException once the realm has been validated.
        if (proxyState.isUnderConstruction()) {
        } else {
            proxyState.getRealm$realm().checkIfValid();
            throw new RealmException("Primary key field 'DeviceAddress' cannot be changed after object was created.");
        }
    }

    @Override
    public int getDeviceType() {
        proxyState.getRealm$realm().checkIfValid();
        // The column is stored as a long and narrowed to int, so a stored 4294967297 comes back as
        // 1.
        return (int) proxyState.getRow$realm().getLong(columnInfo.deviceTypeIndex);
    }

    @Override
    public void setDeviceType(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // Construction-time writes locate the cell by the row's own index within its table.
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.deviceTypeIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.deviceTypeIndex, value);
        }
    }

    @Override
    public int getInstallationType() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.installationTypeIndex);
    }

    @Override
    public void setInstallationType(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.installationTypeIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.installationTypeIndex, value);
        }
    }

    @Override
    public String getDepartmentId() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.departmentIdIndex);
    }

    @Override
    public void setDepartmentId(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            // DepartmentId is nullable, so null clears the column with setNull instead of throwing
            // as the required string setters do.
            if (value == null) {
                row.getTable().setNull(columnInfo.departmentIdIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.departmentIdIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.departmentIdIndex);
            } else {
                proxyState.getRow$realm().setString(columnInfo.departmentIdIndex, value);
            }
        }
    }

    @Override
    public TimeWindow getTbdn() {
        proxyState.getRealm$realm().checkIfValid();
        // An empty link yields null; otherwise the linked row index is turned into a managed
        // TimeWindow with no excluded fields.
        if (proxyState.getRow$realm().isNullLink(columnInfo.tbdnIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(TimeWindow.class, proxyState.getRow$realm().getLink(columnInfo.tbdnIndex), false, Collections.<String>emptyList());
    }

    @Override
    public void setTbdn(TimeWindow value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // An excluded TBDN field is left untouched during construction.
            if (proxyState.getExcludeFields$realm().contains("TBDN")) {
                return;
            }
            // An unmanaged TimeWindow is copied into the realm first, so the link can point at a
            // real row index.
            if (value != null && !(value instanceof RealmObjectProxy)) {
                value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
            }

            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.tbdnIndex);
            } else {
                proxyState.checkValidObject(value);
                // The link stores the target's row index, read from the target's own proxyState.
                row.getTable().setLink(columnInfo.tbdnIndex, row.getIndex(), ((RealmObjectProxy) value).getProxyState().getRow$realm().getIndex(), true);
            }
        } else {
            // Outside construction the value must already be a managed proxy, since it is cast to
            // RealmObjectProxy without being copied first.
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().nullifyLink(columnInfo.tbdnIndex);
            } else {
                proxyState.checkValidObject(value);
                proxyState.getRow$realm().setLink(columnInfo.tbdnIndex, ((RealmObjectProxy) value).getProxyState().getRow$realm().getIndex());
            }
        }
    }

    @Override
    public int getHoldTime() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.holdTimeIndex);
    }

    @Override
    public void setHoldTime(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.holdTimeIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.holdTimeIndex, value);
        }
    }

    @Override
    public RealmList<String> getPersonIds() {
        proxyState.getRealm$realm().checkIfValid();
        // The first call wraps the column's OsList in a RealmList and stores it in personIdsList;
        // later calls return that same instance.
        if (personIdsList != null) {
            return personIdsList;
        } else {
            OsList osList = proxyState.getRow$realm().getValueList(columnInfo.personIdsIndex, RealmFieldType.STRING_LIST);
            personIdsList = new RealmList<String>(String.class, osList, proxyState.getRealm$realm());
            return personIdsList;
        }
    }

    @Override
    public void setPersonIds(RealmList<String> value) {
        // Unlike the scalar setters, the list setter continues past the construction checks into
        // the same row-level path used afterwards.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("PersonIds")) {
                return;
            }
        }
        proxyState.getRealm$realm().checkIfValid();
        // The OsList is fetched fresh from the row here rather than through the cached
        // personIdsList.
        OsList osList = proxyState.getRow$realm().getValueList(columnInfo.personIdsIndex, RealmFieldType.STRING_LIST);
        // The stored list is emptied first, so the call replaces rather than appends. For value
        // ["a", null, "b"] the column ends up holding exactly "a", null, "b", and a null value
        // leaves it empty.
        osList.removeAll();
        if (value == null) {
            return;
        }
        for (String item : value) {
            // Null elements are stored as null entries rather than skipped.
            if (item == null) {
                osList.addNull();
            } else {
                osList.addString(item);
            }
        }
    }

    @Override
    public String getDeviceName() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.deviceNameIndex);
    }

    @Override
    public void setDeviceName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'DeviceName' to null.");
            }
            row.getTable().setString(columnInfo.deviceNameIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'DeviceName' to null.");
            }
            proxyState.getRow$realm().setString(columnInfo.deviceNameIndex, value);
        }
    }

    @Override
    public String getDescription() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.descriptionIndex);
    }

    @Override
    public void setDescription(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'Description' to null.");
            }
            row.getTable().setString(columnInfo.descriptionIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'Description' to null.");
            }
            proxyState.getRow$realm().setString(columnInfo.descriptionIndex, value);
        }
    }

    @Override
    public String getBattStatus() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.battStatusIndex);
    }

    @Override
    public void setBattStatus(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.battStatusIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.battStatusIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.battStatusIndex);
            } else {
                proxyState.getRow$realm().setString(columnInfo.battStatusIndex, value);
            }
        }
    }

    @Override
    public int getBattLevel() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.battLevelIndex);
    }

    @Override
    public void setBattLevel(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.battLevelIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.battLevelIndex, value);
        }
    }

    @Override
    public int getBattLowLevel() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.battLowLevelIndex);
    }

    @Override
    public void setBattLowLevel(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.battLowLevelIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.battLowLevelIndex, value);
        }
    }

    @Override
    public String getInstalledFirmwareVersion() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.installedFirmwareVersionIndex);
    }

    @Override
    public void setInstalledFirmwareVersion(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.installedFirmwareVersionIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.installedFirmwareVersionIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.installedFirmwareVersionIndex);
            } else {
                proxyState.getRow$realm().setString(columnInfo.installedFirmwareVersionIndex, value);
            }
        }
    }

    @Override
    public String getRecommendedFirmwareVersion() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.recommendedFirmwareVersionIndex);
    }

    @Override
    public void setRecommendedFirmwareVersion(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.recommendedFirmwareVersionIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.recommendedFirmwareVersionIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.recommendedFirmwareVersionIndex);
            } else {
                proxyState.getRow$realm().setString(columnInfo.recommendedFirmwareVersionIndex, value);
            }
        }
    }

    @Override
    public String getLocation() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.locationIndex);
    }

    @Override
    public void setLocation(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.locationIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.locationIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.locationIndex);
            } else {
                proxyState.getRow$realm().setString(columnInfo.locationIndex, value);
            }
        }
    }

    @Override
    public RealmList<String> getPersonNames() {
        proxyState.getRealm$realm().checkIfValid();
        // Mirrors getPersonIds for the personNames column, with its own cached wrapper.
        if (personNamesList != null) {
            return personNamesList;
        } else {
            OsList osList = proxyState.getRow$realm().getValueList(columnInfo.personNamesIndex, RealmFieldType.STRING_LIST);
            personNamesList = new RealmList<String>(String.class, osList, proxyState.getRealm$realm());
            return personNamesList;
        }
    }

    @Override
    public void setPersonNames(RealmList<String> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // The exclusion check uses the lower-case name that matches the schema.
            if (proxyState.getExcludeFields$realm().contains("personNames")) {
                return;
            }
        }
        proxyState.getRealm$realm().checkIfValid();
        // Same replace-all behaviour as setPersonIds, applied to the personNames column.
        OsList osList = proxyState.getRow$realm().getValueList(columnInfo.personNamesIndex, RealmFieldType.STRING_LIST);
        osList.removeAll();
        if (value == null) {
            return;
        }
        for (String item : value) {
            if (item == null) {
                osList.addNull();
            } else {
                osList.addString(item);
            }
        }
    }

    /**
     * Builds a fresh index table from the given schema; each call resolves the names again.
     */
    public static LockInfoColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new LockInfoColumnInfo(schemaInfo);
    }

    /**
     * Name of the backing table, the same string used for the schema lookups and the expected
     * schema.
     */
    public static String getTableName() {
        return "LockInfo";
    }

    static {
        // Lists the 17 property names in the same order as the column lookups and the expected
        // schema.
        List<String> field_names_List = new ArrayList<String>(17);
        field_names_List.add("DeviceAddress");
        field_names_List.add("SerialNumber");
        field_names_List.add("DeviceName");
        field_names_List.add("DeviceType");
        field_names_List.add("Description");
        field_names_List.add("Location");
        field_names_List.add("BattStatus");
        field_names_List.add("BattLevel");
        field_names_List.add("BattLowLevel");
        field_names_List.add("TBDN");
        field_names_List.add("InstallationType");
        field_names_List.add("InstalledFirmwareVersion");
        field_names_List.add("RecommendedFirmwareVersion");
        field_names_List.add("HoldTime");
        field_names_List.add("DepartmentId");
        field_names_List.add("PersonIds");
        field_names_List.add("personNames");
        Collections.unmodifiableList(field_names_List);
    }

    // Returns the managed copy of the object, reusing the row with the same primary key when updating.
    public static Permission copyOrUpdate(Realm realm, Permission object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // An object already managed by a realm at this same path is returned as is; one from a
        // realm on another thread is rejected with IllegalArgumentException before any copying.
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.getProxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = proxy.getProxyState().getRealm$realm();
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Managed objects from a realm at a different path fall through and are copied
                // like unmanaged ones.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps each input already handled in this copy to its managed result, so the
        // same input reached twice yields one row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (Permission) cachedRealmObject;
        }
        Permission realmObject;
        boolean canUpdate;
        // Only an update looks for an existing row. The DeviceAddress key is searched in its
        // column, and findFirstNull is used when the key is null.
        if (update) {
            Table table = realm.getSchema().getTable(Permission.class);
            // The schema's column info for Permission is cast to LockInfoColumnInfo to find the
            // DeviceAddress column.
            long pkColumnIndex = ((LockInfoColumnInfo) realm.getSchema().getColumnInfo(Permission.class)).deviceAddressIndex;
            String value = object.getDeviceAddress();
            long rowIndex;
            if (value == null) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, value);
            }
            // No match (-1) means nothing to update, so canUpdate becomes false and the code falls
            // through to creating a new row even though update was requested. For example,
            // update=true with key "A1" absent creates a row keyed "A1".
            if (rowIndex == -1L) {
                realmObject = null;
                canUpdate = false;
            } else {
                try {
                    // A proxy over the found row is built while objectContext holds that row, and
                    // clear runs in finally, so a failed construction leaves no row in the
                    // context.
                    UncheckedRow row = table.getUncheckedRow(rowIndex);
                    ColumnInfo objectColumnInfo = realm.getSchema().getColumnInfo(Permission.class);
                    List<String> excludeFields = Collections.emptyList();
                    objectContext.set(realm, row, objectColumnInfo, false, excludeFields);
                    realmObject = new LockInfoRealmProxy();
                    // The found proxy is cached against the input, so a nested copy that reaches
                    // this input reuses it.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
                canUpdate = update;
            }
        } else {
            canUpdate = update;
            realmObject = null;
        }
        // On update every non-key property is overwritten from the input in schema order;
        // DeviceAddress is left alone because it identified the row.
        if (canUpdate) {
            realmObject.setSerialNumber(object.getSerialNumber());
            realmObject.setDeviceName(object.getDeviceName());
            realmObject.setDeviceType(object.getDeviceType());
            realmObject.setDescription(object.getDescription());
            realmObject.setLocation(object.getLocation());
            realmObject.setBattStatus(object.getBattStatus());
            realmObject.setBattLevel(object.getBattLevel());
            realmObject.setBattLowLevel(object.getBattLowLevel());
            // A linked TimeWindow already copied in this run is reused from the cache; otherwise
            // it is copied or updated through TbdnRealmProxy with update forced to true.
            TimeWindow tbdnObj = object.getTbdn();
            if (tbdnObj == null) {
                realmObject.setTbdn(null);
            } else {
                TimeWindow cachetbdn = (TimeWindow) cache.get(tbdnObj);
                if (cachetbdn != null) {
                    realmObject.setTbdn(cachetbdn);
                } else {
                    realmObject.setTbdn(TbdnRealmProxy.copyOrUpdate(realm, tbdnObj, true, cache));
                }
            }
            realmObject.setInstallationType(object.getInstallationType());
            realmObject.setInstalledFirmwareVersion(object.getInstalledFirmwareVersion());
            realmObject.setRecommendedFirmwareVersion(object.getRecommendedFirmwareVersion());
            realmObject.setHoldTime(object.getHoldTime());
            realmObject.setDepartmentId(object.getDepartmentId());
            realmObject.setPersonIds(object.getPersonIds());
            realmObject.setPersonNames(object.getPersonNames());
        } else {
            RealmObjectProxy cachedCopy = cache.get(object);
            if (cachedCopy != null) {
                realmObject = (Permission) cachedCopy;
            } else {
                // A new row is created with the input's DeviceAddress as its primary key and
                // registered in the cache before its fields and links are copied, so a nested copy
                // reaching this same input gets this row back.
                realmObject = realm.createObjectInternal(Permission.class, object.getDeviceAddress(), false, Collections.<String>emptyList());
                cache.put(object, (RealmObjectProxy) realmObject);
                realmObject.setSerialNumber(object.getSerialNumber());
                realmObject.setDeviceName(object.getDeviceName());
                realmObject.setDeviceType(object.getDeviceType());
                realmObject.setDescription(object.getDescription());
                realmObject.setLocation(object.getLocation());
                realmObject.setBattStatus(object.getBattStatus());
                realmObject.setBattLevel(object.getBattLevel());
                realmObject.setBattLowLevel(object.getBattLowLevel());
                TimeWindow tbdnObj = object.getTbdn();
                if (tbdnObj == null) {
                    realmObject.setTbdn(null);
                } else {
                    TimeWindow cachetbdn = (TimeWindow) cache.get(tbdnObj);
                    if (cachetbdn != null) {
                        realmObject.setTbdn(cachetbdn);
                    } else {
                        // Here the nested TimeWindow copy follows the caller's update flag, which
                        // can still be true when no existing row was found.
                        realmObject.setTbdn(TbdnRealmProxy.copyOrUpdate(realm, tbdnObj, update, cache));
                    }
                }
                realmObject.setInstallationType(object.getInstallationType());
                realmObject.setInstalledFirmwareVersion(object.getInstalledFirmwareVersion());
                realmObject.setRecommendedFirmwareVersion(object.getRecommendedFirmwareVersion());
                realmObject.setHoldTime(object.getHoldTime());
                realmObject.setDepartmentId(object.getDepartmentId());
                realmObject.setPersonIds(object.getPersonIds());
                realmObject.setPersonNames(object.getPersonNames());
            }
        }
        // Whichever branch ran, the result is a proxy backed by a row in this realm.
        return realmObject;
    }

    @Override
    public String toString() {
        // An invalid or deleted object prints as "Invalid object" without any column being read.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Builds one {Name:value} group per property, joined by commas. Several groups go through
        // Strings.appendField, which is passed the value or the text "null", the closing brace,
        // the comma and the next label.
        StringBuilder stringBuilder = new StringBuilder("LockInfo = proxy[");
        stringBuilder.append("{DeviceAddress:");
        Strings.appendField(stringBuilder, getDeviceAddress() != null ? getDeviceAddress() : "null", "}", ",", "{SerialNumber:");
        stringBuilder.append(getSerialNumber());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{DeviceName:");
        stringBuilder.append(getDeviceName());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{DeviceType:");
        stringBuilder.append(getDeviceType());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Description:");
        stringBuilder.append(getDescription());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Location:");
        Strings.appendField(stringBuilder, getLocation() != null ? getLocation() : "null", "}", ",", "{BattStatus:");
        Strings.appendField(stringBuilder, getBattStatus() != null ? getBattStatus() : "null", "}", ",", "{BattLevel:");
        stringBuilder.append(getBattLevel());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{BattLowLevel:");
        stringBuilder.append(getBattLowLevel());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{TBDN:");
        // The linked TimeWindow is shown only as the word TBDN or as null, not by its contents.
        Strings.appendField(stringBuilder, getTbdn() != null ? "TBDN" : "null", "}", ",", "{InstallationType:");
        stringBuilder.append(getInstallationType());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{InstalledFirmwareVersion:");
        Strings.appendField(stringBuilder, getInstalledFirmwareVersion() != null ? getInstalledFirmwareVersion() : "null", "}", ",", "{RecommendedFirmwareVersion:");
        Strings.appendField(stringBuilder, getRecommendedFirmwareVersion() != null ? getRecommendedFirmwareVersion() : "null", "}", ",", "{HoldTime:");
        stringBuilder.append(getHoldTime());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{DepartmentId:");
        Strings.appendField(stringBuilder, getDepartmentId() != null ? getDepartmentId() : "null", "}", ",", "{PersonIds:");
        // String lists appear as their size only; for example, three ids print as
        // RealmList<String>[3].
        stringBuilder.append("RealmList<String>[").append(getPersonIds().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{personNames:");
        stringBuilder.append("RealmList<String>[").append(getPersonNames().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> getProxyState() {
        return proxyState;
    }

    @Override
    public int hashCode() {
        // The hash combines realm path, table name and row index, the same three parts equals
        // compares, so equal proxies hash alike.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // The long index is folded into 32 bits by XOR of its halves. For example, row index
        // 4294967299 (2^32 + 3) gives 3 ^ 1 = 2.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null) {
            Class<?> otherClass = o.getClass();
            // Only an exact LockInfoRealmProxy can match, so subclasses and unmanaged Permission
            // objects are never equal to this proxy.
            if (LockInfoRealmProxy.class == otherClass) {
                LockInfoRealmProxy other = (LockInfoRealmProxy) o;
                String path = proxyState.getRealm$realm().getPath();
                String otherPath = other.proxyState.getRealm$realm().getPath();
                // Paths are compared null-safely, so two null paths count as equal.
                if (path != null ? !path.equals(otherPath) : otherPath != null) {
                    return false;
                }
                String tableName = proxyState.getRow$realm().getTable().getName();
                String otherTableName = other.proxyState.getRow$realm().getTable().getName();
                if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) {
                    return false;
                }
                // The same realm path, table and row index means both proxies refer to the same
                // stored record.
                return proxyState.getRow$realm().getIndex() == other.proxyState.getRow$realm().getIndex();
            }
        }
        return false;
    }

    /**
     * Schema the LockInfo table is expected to have, built once when the class loads.
     */
    public static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // 17 persisted properties and 0 computed ones.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("LockInfo", 17, 0);
        // In Realm's builder the three flags are primary key, indexed and required. DeviceAddress
        // is the indexed primary key and may be null, which is why copyOrUpdate searches with
        // findFirstNull.
        builder.addPersistedProperty("DeviceAddress", RealmFieldType.STRING, true, true, false);
        // The required columns here (SerialNumber, DeviceName, Description and the integers) are
        // the ones whose setters reject null or take primitives.
        builder.addPersistedProperty("SerialNumber", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("DeviceName", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("DeviceType", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("Description", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("Location", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("BattStatus", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("BattLevel", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("BattLowLevel", RealmFieldType.INTEGER, false, false, true);
        // TBDN is a single object link to the class named "TBDN", read and written through getTbdn
        // and setTbdn.
        builder.addPersistedLinkProperty("TBDN", RealmFieldType.OBJECT, "TBDN");
        builder.addPersistedProperty("InstallationType", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("InstalledFirmwareVersion", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("RecommendedFirmwareVersion", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("HoldTime", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("DepartmentId", RealmFieldType.STRING, false, false, false);
        // Both string lists are declared with elements that are not required, matching the setters
        // that store null items.
        builder.addPersistedValueListProperty("PersonIds", RealmFieldType.STRING_LIST, false);
        builder.addPersistedValueListProperty("personNames", RealmFieldType.STRING_LIST, false);
        return builder.build();
    }
}
