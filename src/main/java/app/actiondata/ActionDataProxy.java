/*
 * Binds an ActionRecord to one database row of the "ActionDataImpl" table, so each getter reads,
 * and each setter writes, a column of proxyState.row at the index held in columnInfo.
 * injectObjectContext fills columnInfo and proxyState from the shared BaseRealm context, which
 * copyOrUpdate sets just before it constructs a proxy and clears right after. copyOrUpdate turns a
 * plain ActionRecord into a managed one. It either reuses the row whose mId matches or creates a
 * new row keyed by that id, then copies the other six fields. createExpectedObjectSchemaInfo and
 * ActionDataColumnInfo list the same seven columns in the same order.
 */
package app.actiondata;

import app.actiondata.internal.ColumnInfo;
import app.actiondata.internal.RealmObjectProxy;
import app.actiondata.internal.Row;
import app.storage.action.ActionRecord;
import io.realm.RealmFieldType;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Table;
import io.realm.internal.UncheckedRow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Managed proxy for the "ActionDataImpl" schema object.
 */
public class ActionDataProxy extends ActionRecord implements RealmObjectProxy, ActionDataModel {

    /**
     * Built once when the class loads, so every caller shares one description of the expected
     * table.
     */
    public static final OsObjectSchemaInfo schemaInfo = createExpectedObjectSchemaInfo();

    static {
        // The field name list is built but its result is not kept.
        ArrayList<String> fieldNames = new ArrayList<>(7);
        fieldNames.add("mId");
        fieldNames.add("mClassName");
        fieldNames.add("mData");
        fieldNames.add("mFailed");
        fieldNames.add("mDepartmentGuid");
        fieldNames.add("mPersonnel");
        fieldNames.add("mTimeStamp");
        Collections.unmodifiableList(fieldNames);
    }

    /**
     * Column indices for this object's table, taken from the context in injectObjectContext; every
     * getter and setter addresses its column through this.
     */
    public ActionDataColumnInfo columnInfo;
    /**
     * Holds the realm, the row and the construction flags; null until injectObjectContext runs.
     */
    public ProxyState<ActionRecord> proxyState;

    @Override
    public String getData2() {
        // checkIfValid comes before the row read in every getter, so a read through a closed or
        // invalid realm fails before the column is touched.
        proxyState.realm.checkIfValid();
        return this.proxyState.row.getString(this.columnInfo.dataIndex);
    }

    @Override
    public void injectObjectContext() {
        // Returns early once proxyState exists, so a second call cannot replace the realm, row or
        // column info this proxy is already bound to.
        if (this.proxyState != null) { return; }

        // The context must already hold realm, row and column info; copyOrUpdate fills these
        // fields before it calls the constructor, and clears them afterwards.
        final BaseRealm.RealmObjectContext context = BaseRealm.contextHolder.get();
        this.columnInfo = (ActionDataColumnInfo) context.columnInfo;
        this.proxyState = new ProxyState<ActionRecord>(this);
        this.proxyState.realm = context.realm;
        this.proxyState.row = context.row;
        this.proxyState.acceptDefaultValue = context.acceptDefaultValue;
        this.proxyState.excludeFields = context.excludeFields;
    }

    @Override
    public ProxyState<?> getProxyState() { return this.proxyState; }

    @Override
    public String getId() {
        proxyState.realm.checkIfValid();
        return this.proxyState.row.getString(this.columnInfo.idIndex);
    }

    @Override
    public void setDepartmentGuid2(String departmentGuid) {
        // While the object is still being built, writes go straight to the row's table rather than
        // through the row setters, and the realm validity check is skipped.
        if (this.proxyState.underConstruction) {
            // With acceptDefaultValue false, which is what copyOrUpdate sets, any value given
            // during construction is dropped and the column keeps what the row already holds.
            if (!this.proxyState.acceptDefaultValue) { return; }

            final Row row = this.proxyState.row;
            if (departmentGuid == null) {
                row.getTable().s(this.columnInfo.departmentGuidIndex, row.getIndex(), true);
            }
            else {
                row.getTable().t(this.columnInfo.departmentGuidIndex, row.getIndex(),
                    departmentGuid, true);
            }
            return;
        }

        // After construction every write first checks the realm, then stores null through setNull
        // or the string through setString.
        this.proxyState.realm.checkIfValid();
        if (departmentGuid == null) {
            this.proxyState.row.setNull(this.columnInfo.departmentGuidIndex);
        }
        else {
            this.proxyState.row.setString(this.columnInfo.departmentGuidIndex, departmentGuid);
        }
    }

    @Override
    public String getPersonnel() {
        proxyState.realm.checkIfValid();
        return this.proxyState.row.getString(this.columnInfo.personnelIndex);
    }

    @Override
    public boolean isFailed() {
        proxyState.realm.checkIfValid();
        return (boolean) this.proxyState.row.getBoolean(this.columnInfo.failedIndex);
    }

    @Override
    public void setData2(String data) {
        if (this.proxyState.underConstruction) {
            if (!this.proxyState.acceptDefaultValue) { return; }

            final Row row = this.proxyState.row;
            if (data == null) {
                row.getTable().s(this.columnInfo.dataIndex, row.getIndex(), true);
            }
            else {
                row.getTable().t(this.columnInfo.dataIndex, row.getIndex(), data, true);
            }
            return;
        }

        this.proxyState.realm.checkIfValid();
        if (data == null) {
            this.proxyState.row.setNull(this.columnInfo.dataIndex);
        }
        else {
            this.proxyState.row.setString(this.columnInfo.dataIndex, data);
        }
    }

    @Override
    public String getDepartmentGuid2() {
        proxyState.realm.checkIfValid();
        return this.proxyState.row.getString(this.columnInfo.departmentGuidIndex);
    }

    @Override
    public boolean equals(Object object) {
        // Two proxies are equal only when they share a realm path, the same table j() value and
        // the same row index, so equality follows the stored row rather than the field values.
        if (this == object) return true;

        if (object == null) return false;

        if (ActionDataProxy.class != object.getClass()) return false;

        ActionDataProxy aObject = (ActionDataProxy) object;

        String realm = this.proxyState.realm.configuration.path;
        String aRealm = aObject.proxyState.realm.configuration.path;
        // Handles a null path on either side: two null paths match, while one null and one
        // non-null do not.
        if (realm != null ? !realm.equals(aRealm) : aRealm != null) return false;

        String table = this.proxyState.row.getTable().j();
        String aTable = aObject.proxyState.row.getTable().j();
        if (table != null ? !table.equals(aTable) : aTable != null) return false;

        if (this.proxyState.row.getIndex() != aObject.proxyState.row.getIndex()) return false;

        return true;
    }

    @Override
    public int hashCode() {
        String realm = this.proxyState.realm.configuration.path;
        String table = this.proxyState.row.getTable().j();
        long index = this.proxyState.row.getIndex();

        // Combines the same three parts equals compares, so equal proxies hash equally. The index
        // is folded as index ^ (index >>> 32): index 5 gives 5, while index 4294967297 gives
        // 4294967296, which casts to 0.
        int result = 17;
        result = 31 * result + ((realm != null) ? realm.hashCode() : 0);
        result = 31 * result + ((table != null) ? table.hashCode() : 0);
        result = 31 * result + (int) (index ^ (index >>> 32));
        return result;
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // Declares seven columns in the order mId, mClassName, mData, mFailed, mDepartmentGuid,
        // mPersonnel, mTimeStamp, which is the same order as the name list and
        // ActionDataColumnInfo.
        final OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder(
            "ActionDataImpl", 7, 0);
        // Only mId passes true in the two flag positions before the last; copyOrUpdate uses this
        // column as the key it looks rows up by.
        builder.b("mId", RealmFieldType.STRING, true, true, false);
        builder.b("mClassName", RealmFieldType.STRING, false, false, false);
        builder.b("mData", RealmFieldType.STRING, false, false, false);
        builder.b("mFailed", RealmFieldType.BOOLEAN, false, false, true);
        builder.b("mDepartmentGuid", RealmFieldType.STRING, false, false, false);
        builder.b("mPersonnel", RealmFieldType.STRING, false, false, true);
        builder.b("mTimeStamp", RealmFieldType.INTEGER, false, false, true);
        return builder.d();
    }

    public static ActionDataColumnInfo createColumnInfo(final OsSchemaInfo schemaInfo) {
        return new ActionDataColumnInfo(schemaInfo);
    }

    public static ActionRecord copyOrUpdate(
            Realm realm,
            ActionRecord object,
            boolean update,
            Map<RealmModel, RealmObjectProxy> cache) {

        // An object that already belongs to a realm is checked first: a realm from another thread
        // raises IllegalArgumentException, and one with the same path as the target is returned
        // unchanged.
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.getProxyState().realm != null) {
                final BaseRealm objectRealm = proxy.getProxyState().realm;
                if (objectRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm " +
                        "instances in other threads cannot be copied into this Realm instance.");
                }
                if (objectRealm.configuration.path.equals(realm.configuration.path)) {
                    return object;
                }
            }
        }
        BaseRealm.RealmObjectContext context = BaseRealm.contextHolder.get();
        // The cache maps each source object to its managed copy, so an object seen earlier in the
        // same copy run returns that copy instead of writing a second row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (ActionRecord) cachedRealmObject;
        }
        ActionRecord realmObject = null;
        // In update mode the row is looked up by the source's id; a null id and a non-null id take
        // separate table calls.
        if (update) {
            Table table = realm.schema.getTable(ActionRecord.class);
            RealmSchema schema = realm.schema;
            schema.checkValid();
            long pkColumnIndex =
                ((ActionDataColumnInfo) schema.columnInfos.get(ActionRecord.class)).idIndex;
            long rowIndex;
            final String pk = object.getId();
            if (pk == null) {
                rowIndex = table.b(pkColumnIndex);
            }
            else {
                rowIndex = table.c(pkColumnIndex, pk);
            }
            // No matching row (-1) switches to the create path, so update of an unknown id inserts
            // a new row.
            if (rowIndex == -1L) {
                update = false;
            }
            else {
                try {
                    final UncheckedRow row = table.l(rowIndex);
                    RealmSchema schema2 = realm.schema;
                    schema2.checkValid();
                    ColumnInfo columnInfo =
                        schema2.columnInfos.get(ActionRecord.class);
                    final List<String> excludeFields = Collections.emptyList();
                    // Fills the shared context that the proxy's constructor reads through
                    // injectObjectContext; acceptDefaultValue false makes setter calls made during
                    // construction leave the existing row untouched.
                    context.realm = realm;
                    context.row = row;
                    context.columnInfo = columnInfo;
                    context.acceptDefaultValue = false;
                    context.excludeFields = excludeFields;
                    realmObject = new ActionDataProxy();
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    // Clearing in finally keeps this row and realm from leaking into the next
                    // proxy built from the context, even if construction throws.
                    context.clear();
                }
            }
        }
        if (update) {
            // Copies every field except mId, which is already the key of the matched row.
            realmObject.setClassName2(object.getClassName2());
            realmObject.setData2(object.getData2());
            realmObject.setFailed(object.isFailed());
            realmObject.setDepartmentGuid2(object.getDepartmentGuid2());
            realmObject.setPersonnel(object.getPersonnel());
            realmObject.setTimeStamp2(object.getTimeStamp());
        }
        else {
            // Checked again here; this path is reached both when update was false and when no row
            // matched the id.
            RealmObjectProxy cachedCopy = cache.get(object);
            if (cachedCopy != null) {
                realmObject = (ActionRecord) cachedCopy;
            }
            else {
                // The id goes to createObjectInternal rather than to a setter, because the proxy
                // has no id setter and the new row is keyed by it.
                realmObject = realm.createObjectInternal(ActionRecord.class, object.getId(), false, Collections.emptyList());
                cache.put(object, (RealmObjectProxy) realmObject);

                // The cache entry is written before the fields are copied, so the object is
                // already registered while its values are filled in.
                realmObject.setClassName2(object.getClassName2());
                realmObject.setData2(object.getData2());
                realmObject.setFailed(object.isFailed());
                realmObject.setDepartmentGuid2(object.getDepartmentGuid2());
                realmObject.setPersonnel(object.getPersonnel());
                realmObject.setTimeStamp2(object.getTimeStamp());
            }
        }
        return realmObject;
    }

    @Override
    public void setTimeStamp2(long timeStamp) {
        // Same construction rule as the string setters, but a long is never null, so there is no
        // null branch.
        if (this.proxyState.underConstruction) {
            if (!this.proxyState.acceptDefaultValue) {
                return;
            }
            final Row row = this.proxyState.row;
            row.getTable().r(this.columnInfo.timeStampIndex, row.getIndex(), timeStamp, true);
            return;
        }
        this.proxyState.realm.checkIfValid();
        this.proxyState.row.setLong(this.columnInfo.timeStampIndex, timeStamp);
    }

    @Override
    public String getClassName2() {
        proxyState.realm.checkIfValid();
        return this.proxyState.row.getString(this.columnInfo.classNameIndex);
    }

    @Override
    public void setPersonnel(String personnel) {
        if (this.proxyState.underConstruction) {
            if (!this.proxyState.acceptDefaultValue) {
                return;
            }
            final Row row = this.proxyState.row;
            if (personnel == null) {
                // Null personnel is rejected in both branches, but during construction only after
                // the acceptDefaultValue check, so with that flag false a null is silently dropped
                // instead.
                throw new IllegalArgumentException(
                    "Trying to set non-nullable field 'mPersonnel' to null.");
            }
            row.getTable().t(this.columnInfo.personnelIndex, row.getIndex(), personnel, true);
            return;
        }
        this.proxyState.realm.checkIfValid();
        // mPersonnel is declared with a last flag of true like mFailed and mTimeStamp, and it is
        // the only string column here that refuses null.
        if (personnel == null) {
            throw new IllegalArgumentException(
                "Trying to set non-nullable field 'mPersonnel' to null.");
        }
        this.proxyState.row.setString(this.columnInfo.personnelIndex, personnel);
    }

    @Override
    public void setFailed(boolean failed) {
        if (this.proxyState.underConstruction) {
            if (!this.proxyState.acceptDefaultValue) {
                return;
            }
            final Row row = this.proxyState.row;
            row.getTable().p(this.columnInfo.failedIndex, row.getIndex(), failed, true);
            return;
        }
        this.proxyState.realm.checkIfValid();
        this.proxyState.row.setBoolean(this.columnInfo.failedIndex, failed);
    }

    @Override
    public long getTimeStamp() {
        proxyState.realm.checkIfValid();
        return (long) this.proxyState.row.getLong(this.columnInfo.timeStampIndex);
    }

    @Override
    public void setClassName2(String className) {
        if (this.proxyState.underConstruction) {
            if (!this.proxyState.acceptDefaultValue) {
                return;
            }
            final Row row = this.proxyState.row;
            if (className == null) {
                row.getTable().s(this.columnInfo.classNameIndex, row.getIndex(), true);
            }
            else {
                row.getTable().t(this.columnInfo.classNameIndex, row.getIndex(),
                    className, true);
            }
            return;
        }
        this.proxyState.realm.checkIfValid();
        if (className == null) {
            this.proxyState.row.setNull(this.columnInfo.classNameIndex);
        }
        else {
            this.proxyState.row.setString(this.columnInfo.classNameIndex, className);
        }
    }

    public static String getSimpleClassName() {
        // Same name as the table that createExpectedObjectSchemaInfo and ActionDataColumnInfo use.
        return "ActionDataImpl";
    }

    public ActionDataProxy() {
        // proxyState must already be set when this body runs, which injectObjectContext does from
        // the context copyOrUpdate prepared; otherwise this line would throw a
        // NullPointerException.
        this.proxyState.setConstructionFinished();
    }

    /**
     * Maps each of the seven field names to its column index in the "ActionDataImpl" table, so the
     * proxy never looks a column up by name.
     */
    public static final class ActionDataColumnInfo extends ColumnInfo {

        public long idIndex;
        public long classNameIndex;
        public long dataIndex;
        public long failedIndex;
        public long departmentGuidIndex;
        public long personnelIndex;
        public long timeStampIndex;

        public ActionDataColumnInfo(OsSchemaInfo schemaInfo) {
            // The 7 matches the seven indices resolved below.
            super(7);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.a("ActionDataImpl");
            this.idIndex = this.getValidColumnIndex("mId", objectSchemaInfo);
            this.classNameIndex = this.getValidColumnIndex("mClassName", objectSchemaInfo);
            this.dataIndex = this.getValidColumnIndex("mData", objectSchemaInfo);
            this.failedIndex = this.getValidColumnIndex("mFailed", objectSchemaInfo);
            this.departmentGuidIndex =
                this.getValidColumnIndex("mDepartmentGuid", objectSchemaInfo);
            this.personnelIndex = this.getValidColumnIndex("mPersonnel", objectSchemaInfo);
            this.timeStampIndex = this.getValidColumnIndex("mTimeStamp", objectSchemaInfo);
        }

        @Override
        public final void copy(final ColumnInfo src, final ColumnInfo dst) {
            final ActionDataColumnInfo source = (ActionDataColumnInfo) src;
            final ActionDataColumnInfo target = (ActionDataColumnInfo) dst;
            target.idIndex = source.idIndex;
            target.classNameIndex = source.classNameIndex;
            target.dataIndex = source.dataIndex;
            target.failedIndex = source.failedIndex;
            target.departmentGuidIndex = source.departmentGuidIndex;
            target.personnelIndex = source.personnelIndex;
            target.timeStampIndex = source.timeStampIndex;
        }
    }
}
