/*
 * Binds a SessionUser to one row of the SessionUser table, so each getter and setter reads or
 * writes that row's columns by index. Column indexes are resolved once by name into
 * SessionUserColumnInfo. bindRealmState takes the realm, row, column info and default-value flag
 * from the thread's object context; copyOrUpdate fills that context before constructing a proxy
 * and clears it afterwards. Setters work in two modes: during construction they write defaults
 * straight to the table, otherwise they check the realm and update the row. EXPECTED_SCHEMA_INFO
 * describes the five columns this class requires.
 */
package app.actiondata;

import app.access.model.SessionUser;
import app.actiondata.internal.ColumnInfo;
import app.actiondata.internal.RealmObjectProxy;
import app.actiondata.internal.RealmRow;

import io.realm.RealmFieldType;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Property;
import io.realm.internal.Table;
import io.realm.internal.UncheckedRow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

// Managed proxy for SessionUser; realmName is the primary key.
public class SessionUserProxy extends SessionUser
        implements RealmObjectProxy, SessionUserFields {

    /**
     * Holds the column index of each SessionUser property, resolved from the live schema so
     * accessors use numeric indexes instead of names.
     */
    public static final class SessionUserColumnInfo extends ColumnInfo {
        public long personnelIdIndex;
        public long identifierIndex;
        public long isAlarmVolumeMutedIndex;
        public long departmentIdIndex;
        public long realmNameIndex;

        /**
         * super(5) sizes the base info for five columns, and each index is then resolved by
         * property name against the SessionUser object schema. A renamed property must change
         * here, in copyColumnInfo and in EXPECTED_SCHEMA_INFO together.
         */
        public SessionUserColumnInfo(OsSchemaInfo schemaInfo) {
            super(5);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.a("SessionUser");
            this.personnelIdIndex = this.getColumnIndex("personnelId", objectSchemaInfo);
            this.identifierIndex = this.getColumnIndex("identifier", objectSchemaInfo);
            this.isAlarmVolumeMutedIndex = this.getColumnIndex("isAlarmVolumeMuted", objectSchemaInfo);
            this.departmentIdIndex = this.getColumnIndex("departmentId", objectSchemaInfo);
            this.realmNameIndex = this.getColumnIndex("realmName", objectSchemaInfo);
        }

        /**
         * Copies all five indexes one by one; both arguments must be SessionUserColumnInfo or the
         * casts throw ClassCastException.
         */
        @Override
        public final void copyColumnInfo(ColumnInfo rawSrc, ColumnInfo rawDst) {
            SessionUserColumnInfo src = (SessionUserColumnInfo) rawSrc;
            SessionUserColumnInfo dst = (SessionUserColumnInfo) rawDst;
            dst.personnelIdIndex = src.personnelIdIndex;
            dst.identifierIndex = src.identifierIndex;
            dst.isAlarmVolumeMutedIndex = src.isAlarmVolumeMutedIndex;
            dst.departmentIdIndex = src.departmentIdIndex;
            dst.realmNameIndex = src.realmNameIndex;
        }
    }

    /**
     * Set in bindRealmState from the thread's object context; every accessor finds its column
     * through it.
     */
    public SessionUserColumnInfo columnInfo;
    /**
     * Holds the realm, row, default-value flag and excluded fields for this instance. It is null
     * until bindRealmState runs, which uses that null as its not-yet-bound test.
     */
    public ProxyState<SessionUser> proxyState;
    static {
        List<String> fieldNames = new ArrayList<String>(5);
        fieldNames.add("personnelId");
        fieldNames.add("identifier");
        fieldNames.add("isAlarmVolumeMuted");
        fieldNames.add("departmentId");
        fieldNames.add("realmName");
        Collections.unmodifiableList(fieldNames);
    }

    /**
     * Marks construction finished on the proxy state; the setters consult underConstruction to
     * choose between default-value writes and checked row writes.
     */
    public SessionUserProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public String getPersonnelId() {
        this.proxyState.realm.checkIfValid();
        return this.proxyState.row.getString(this.columnInfo.personnelIdIndex);
    }

    @Override
    public void setPersonnelId(String value) {
        // During construction a value is stored only when the object context allowed defaults
        // (acceptDefaultValue). Otherwise the call returns without touching the row.
        if (this.proxyState.underConstruction) {
            if (!this.proxyState.acceptDefaultValue) {
                return;
            }

            RealmRow row = this.proxyState.row;
            if (value == null) {
                // Construction-time defaults go through the row's table, keyed by column index and
                // row index, with one call for null and another for a non-null string.
                row.getTable().s(this.columnInfo.personnelIdIndex, row.getIndex(), true);
                return;
            }

            row.getTable().t(this.columnInfo.personnelIdIndex, row.getIndex(), value, true);
            return;
        }

        // Outside construction each write first checks the realm; then a null value clears the
        // column and any other value replaces it.
        this.proxyState.realm.checkIfValid();
        if (value == null) {
            this.proxyState.row.setNull(this.columnInfo.personnelIdIndex);
            return;
        }
        this.proxyState.row.setString(this.columnInfo.personnelIdIndex, value);
    }

    @Override
    public String getIdentifier() {
        this.proxyState.realm.checkIfValid();
        return this.proxyState.row.getString(this.columnInfo.identifierIndex);
    }

    @Override
    public void setIdentifier(String value) {
        // Same two-mode pattern as setPersonnelId, applied to the identifier column.
        if (this.proxyState.underConstruction) {
            if (!this.proxyState.acceptDefaultValue) {
                return;
            }

            RealmRow row = this.proxyState.row;
            if (value == null) {
                row.getTable().s(this.columnInfo.identifierIndex, row.getIndex(), true);
                return;
            }

            row.getTable().t(this.columnInfo.identifierIndex, row.getIndex(), value, true);
            return;
        }

        this.proxyState.realm.checkIfValid();
        if (value == null) {
            this.proxyState.row.setNull(this.columnInfo.identifierIndex);
            return;
        }
        this.proxyState.row.setString(this.columnInfo.identifierIndex, value);
    }

    @Override
    public boolean isAlarmVolumeMuted() {
        this.proxyState.realm.checkIfValid();
        return this.proxyState.row.getBoolean(this.columnInfo.isAlarmVolumeMutedIndex);
    }

    @Override
    public void setAlarmVolumeMuted(boolean value) {
        // The boolean column has no null case, so both the construction write and the normal write
        // pass the value directly.
        if (this.proxyState.underConstruction) {
            if (!this.proxyState.acceptDefaultValue) {
                return;
            }

            RealmRow row = this.proxyState.row;
            row.getTable().p(this.columnInfo.isAlarmVolumeMutedIndex, row.getIndex(), value, true);
            return;
        }

        this.proxyState.realm.checkIfValid();
        this.proxyState.row.setBoolean(this.columnInfo.isAlarmVolumeMutedIndex, value);
    }

    @Override
    public String getDepartmentId() {
        this.proxyState.realm.checkIfValid();
        return this.proxyState.row.getString(this.columnInfo.departmentIdIndex);
    }

    @Override
    public void setDepartmentId(String value) {
        // Same two-mode pattern as setPersonnelId, applied to departmentId.
        if (this.proxyState.underConstruction) {
            if (!this.proxyState.acceptDefaultValue) {
                return;
            }

            RealmRow row = this.proxyState.row;
            if (value == null) {
                row.getTable().s(this.columnInfo.departmentIdIndex, row.getIndex(), true);
                return;
            }

            row.getTable().t(this.columnInfo.departmentIdIndex, row.getIndex(), value, true);
            return;
        }

        this.proxyState.realm.checkIfValid();
        if (value == null) {
            this.proxyState.row.setNull(this.columnInfo.departmentIdIndex);
            return;
        }
        this.proxyState.row.setString(this.columnInfo.departmentIdIndex, value);
    }

    @Override
    public String getRealmName() {
        // realmName has no setter here; its value is supplied when the row is created, via
        // createObjectInternal in copyOrUpdate.
        this.proxyState.realm.checkIfValid();
        return this.proxyState.row.getString(this.columnInfo.realmNameIndex);
    }


    @Override
    public String toString() {
        // An invalid object yields a fixed marker string, so no getter is called on it.
        if (!ManagedObject.isValid(this))
            return "Invalid object";

        // Produces, for example, SessionUser =
        // proxy[{personnelId:p1},{identifier:null},{isAlarmVolumeMuted:false},{departmentId:d2},{realmName:r}],
        // with null strings written as null.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("SessionUser = proxy[");
        stringBuilder.append("{personnelId:");
        stringBuilder.append(getPersonnelId() != null ? getPersonnelId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{identifier:");
        stringBuilder.append(getIdentifier() != null ? getIdentifier() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isAlarmVolumeMuted:");
        stringBuilder.append(isAlarmVolumeMuted());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{departmentId:");
        stringBuilder.append(getDepartmentId() != null ? getDepartmentId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{realmName:");
        stringBuilder.append(getRealmName() != null ? getRealmName() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public int hashCode() {
        // Identity depends on location, not field values: the realm file path, a string from the
        // row's table, and the row index. Two proxies for the same row therefore hash alike.
        String realmName = this.proxyState.realm.configuration.path;
        String tableName = this.proxyState.row.getTable().j();
        long rowIndex = this.proxyState.row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // The 64-bit row index is folded into an int by XORing its high and low halves; for index
        // 5 the high half is 0, so it contributes 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    @SuppressWarnings("all")
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only exact SessionUserProxy instances can be equal, so a plain SessionUser or a subclass
        // with the same values never is.
        if (o == null || SessionUserProxy.class != o.getClass()) return false;
        SessionUserProxy aSessionUser = (SessionUserProxy)o;

        String path = this.proxyState.realm.configuration.path;
        String otherPath = aSessionUser.proxyState.realm.configuration.path;
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = this.proxyState.row.getTable().j();
        String otherTableName = aSessionUser.proxyState.row.getTable().j();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Equality mirrors hashCode: same path, same table string and same row index.
        if (this.proxyState.row.getIndex() != aSessionUser.proxyState.row.getIndex()) return false;

        return true;
    }

    /**
     * Returns a managed SessionUser for object. It returns object itself if already managed in
     * this realm file, or a proxy already cached for it. Otherwise, when update is true and a row
     * with the same realmName exists, it updates that row; if not, it creates a new row. cache
     * maps each input to its proxy as the work proceeds.
     */
    public static SessionUser copyOrUpdate(Realm realm, SessionUser object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy existingProxy = (RealmObjectProxy) object;
            if (existingProxy.realmGet$proxyState().realm != null) {
                BaseRealm otherRealm = existingProxy.realmGet$proxyState().realm;
                // A managed object from another thread is rejected rather than copied.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // The same file on the same thread means object is already managed here, so it is
                // returned unchanged; a different file falls through and is copied.
                if (otherRealm.configuration.path.equals(realm.configuration.path)) {
                    return object;
                }
            }
        }
        BaseRealm.RealmObjectContext realmObjectContext = (BaseRealm.RealmObjectContext) BaseRealm.objectContext.get();
        // A hit means this input was already copied earlier with this cache, so the earlier proxy
        // is reused.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (SessionUser) cachedRealmObject;
        }

        SessionUser realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.schema.getTable(SessionUser.class);
            RealmSchema schema = realm.schema;
            schema.checkValid();
            long pkColumnIndex = ((SessionUserColumnInfo) schema.mediator.getColumnInfo(SessionUser.class)).realmNameIndex;
            String value = object.getRealmName();
            // Finds the row whose primary key equals realmName, with a separate lookup when
            // realmName is null. A result of -1 means no row matched, so the copy falls back to
            // creating one.
            long rowIndex = value == null ? table.b(pkColumnIndex) : table.c(pkColumnIndex, value);
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                try {
                    UncheckedRow row = table.l(rowIndex);
                    schema.checkValid();
                    ColumnInfo columnInfo = schema.mediator.getColumnInfo(SessionUser.class);
                    List<String> excludeFields = Collections.emptyList();

                    // The context is filled before the proxy is constructed because bindRealmState
                    // reads its realm, row and column info from here. The finally block clears it
                    // so a later construction on this thread does not pick up this row.
                    realmObjectContext.realm = realm;
                    realmObjectContext.row = row;
                    realmObjectContext.columnInfo = columnInfo;
                    // With acceptDefaultValue false, setter calls made during construction leave
                    // the existing row's values alone.
                    realmObjectContext.acceptDefaultValue = false;
                    realmObjectContext.excludeFields = excludeFields;
                    realmObject = new SessionUserProxy();
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    realmObjectContext.clear();
                }
            }
        }

        // On update every non-key field is overwritten from object; realmName stays as it is,
        // since it is the value that matched.
        if (canUpdate) {
            realmObject.setPersonnelId(object.getPersonnelId());
            realmObject.setIdentifier(object.getIdentifier());
            realmObject.setAlarmVolumeMuted(object.isAlarmVolumeMuted());
            realmObject.setDepartmentId(object.getDepartmentId());
        } else {
            // The cache is checked once more before a new row is created for this input.
            RealmObjectProxy cachedRealmObject_ = cache.get(object);
            if (cachedRealmObject_ != null) {
                return (SessionUser) cachedRealmObject_;
            } else {
                // Creates the row keyed by realmName and caches the proxy before copying fields,
                // so this input maps to exactly this proxy.
                realmObject = realm.createObjectInternal(SessionUser.class,
                        object.getRealmName(), false, Collections.emptyList());
                cache.put(object, (RealmObjectProxy) realmObject);
                realmObject.setPersonnelId(object.getPersonnelId());
                realmObject.setIdentifier(object.getIdentifier());
                realmObject.setAlarmVolumeMuted(object.isAlarmVolumeMuted());
                realmObject.setDepartmentId(object.getDepartmentId());
            }
        }

        return realmObject;
    }

    @Override
    public void bindRealmState() {
        // Binding happens once; a proxy that already has state keeps its original realm and row.
        if (this.proxyState != null) {
            return;
        }

        // Takes column info, realm, row and flags from the thread's object context, which
        // copyOrUpdate sets before constructing a proxy and clears afterwards.
        BaseRealm.RealmObjectContext realmObjectContext = (BaseRealm.RealmObjectContext) BaseRealm.objectContext.get();
        this.columnInfo = (SessionUserColumnInfo) realmObjectContext.columnInfo;
        this.proxyState = new ProxyState<SessionUser>(this);
        proxyState.realm = realmObjectContext.realm;
        proxyState.row = realmObjectContext.row;
        proxyState.acceptDefaultValue = realmObjectContext.acceptDefaultValue;
        proxyState.excludeFields = realmObjectContext.excludeFields;
    }

    public static SessionUserColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new SessionUserColumnInfo(schemaInfo);
    }

    public static String getClassName() {
        return "SessionUser";
    }

    /**
     * Describes the five persisted columns that the stored SessionUser table must match.
     */
    public static final OsObjectSchemaInfo EXPECTED_SCHEMA_INFO;
    static {
        long[] persistedProperties = new long[5];
        // SessionUser has no computed properties, so an empty array is passed.
        long[] computedProperties = new long[0];
        persistedProperties[0] = Property.nativeCreatePersistedProperty("personnelId",
                Property.a(RealmFieldType.STRING, false), false, false);
        persistedProperties[1] = Property.nativeCreatePersistedProperty("identifier",
                Property.a(RealmFieldType.STRING, false), false, false);
        persistedProperties[2] = Property.nativeCreatePersistedProperty("isAlarmVolumeMuted",
                Property.a(RealmFieldType.BOOLEAN, true), false, false);
        persistedProperties[3] = Property.nativeCreatePersistedProperty("departmentId",
                Property.a(RealmFieldType.STRING, false), false, false);
        // Only realmName has both trailing flags set to true, matching its use as the primary-key
        // column in copyOrUpdate.
        persistedProperties[4] = Property.nativeCreatePersistedProperty("realmName",
                Property.a(RealmFieldType.STRING, false), true, true);
        OsObjectSchemaInfo schemaInfo = new OsObjectSchemaInfo("SessionUser", null);
        OsObjectSchemaInfo.nativeAddProperties(schemaInfo.a, persistedProperties, computedProperties);
        EXPECTED_SCHEMA_INFO = schemaInfo;
    }
}
