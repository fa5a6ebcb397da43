/*
 * Binds a Contact to one row of the "Parameter" table, so each getter reads, and each setter
 * writes, a string column at the index held in columnInfo. injectObjectContext takes the realm,
 * row and column info from the shared BaseRealm context, which copyOrUpdate fills just before it
 * constructs a proxy and clears in a finally block. copyOrUpdate reuses the row whose id matches
 * when updating, or creates a row keyed by the id, then copies text, type and value. The schema is
 * built here from native property handles rather than a builder, and ParameterColumnInfo resolves
 * the same four columns in the same order.
 */
package app.actiondata;

import app.actiondata.internal.ColumnInfo;
import app.actiondata.internal.RealmObjectProxy;
import app.actiondata.internal.Row;
import app.access.model.Contact;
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

/**
 * Managed proxy for the "Parameter" schema object.
 */
public class ParameterProxy extends Contact implements RealmObjectProxy, ParameterModel {

    /**
     * Built once at class load from the four native properties created in
     * createExpectedObjectSchemaInfo.
     */
    public static final OsObjectSchemaInfo schemaInfo = createExpectedObjectSchemaInfo();

    static {
        // The field name list is built but its result is not kept.
        ArrayList<String> fieldNames = new ArrayList<>(4);
        fieldNames.add("id");
        fieldNames.add("text");
        fieldNames.add("type");
        fieldNames.add("value");
        Collections.unmodifiableList(fieldNames);
    }

    /**
     * Column indices for id, text, type and value; set only by injectObjectContext.
     */
    public ParameterColumnInfo columnInfo;
    public ProxyState<Contact> proxyState;

    @Override
    public void setText(String text) {
        // During construction the realm check is skipped and the value goes straight to the row's
        // table; with acceptDefaultValue false the call does nothing.
        if (this.proxyState.underConstruction) {
            if (!this.proxyState.acceptDefaultValue) {
                return;
            }
            final Row row = this.proxyState.row;
            if (text == null) {
                row.getTable().s(this.columnInfo.textIndex, row.getIndex(), true);
            }
            else {
                row.getTable().t(this.columnInfo.textIndex, row.getIndex(), text, true);
            }
            return;
        }
        // After construction the realm is checked first, then null goes through setNull and any
        // other string through setString.
        this.proxyState.realm.checkIfValid();
        if (text == null) {
            this.proxyState.row.setNull(this.columnInfo.textIndex);
        }
        else {
            this.proxyState.row.setString(this.columnInfo.textIndex, text);
        }
    }

    @Override
    public void setType(String type) {
        if (this.proxyState.underConstruction) {
            if (!this.proxyState.acceptDefaultValue) {
                return;
            }
            final Row row = this.proxyState.row;
            if (type == null) {
                row.getTable().s(this.columnInfo.typeIndex, row.getIndex(), true);
            }
            else {
                row.getTable().t(this.columnInfo.typeIndex, row.getIndex(), type, true);
            }
            return;
        }
        this.proxyState.realm.checkIfValid();
        if (type == null) {
            this.proxyState.row.setNull(this.columnInfo.typeIndex);
        }
        else {
            this.proxyState.row.setString(this.columnInfo.typeIndex, type);
        }
    }

    @Override
    public String getText() {
        proxyState.realm.checkIfValid();
        return this.proxyState.row.getString(this.columnInfo.textIndex);
    }

    @Override
    public ProxyState<?> getProxyState() {
        return this.proxyState;
    }

    @Override
    public String getId() {
        proxyState.realm.checkIfValid();
        return this.proxyState.row.getString(this.columnInfo.idIndex);
    }

    @Override
    public String getValue() {
        proxyState.realm.checkIfValid();
        return this.proxyState.row.getString(this.columnInfo.valueIndex);
    }

    @Override
    public String getType() {
        proxyState.realm.checkIfValid();
        return this.proxyState.row.getString(this.columnInfo.typeIndex);
    }

    @Override
    public String toString() {
        // An invalid object returns the fixed text before any getter runs, so no getter is called
        // on a dead row.
        if (!ManagedObject.isValid(this)) {
            return "Invalid object";
        }
        // With id "a1", text null, type "x" and value "v" the result is Parameter =
        // proxy[{id:a1},{text:null},{type:x},{value:v}]; each non-null field is read twice, once
        // for the test and once to append.
        StringBuilder stringBuilder = (new StringBuilder("Parameter = proxy["));
        stringBuilder.append("{id:");
        stringBuilder.append(this.getId() != null ? this.getId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{text:");
        stringBuilder.append(this.getText() != null ? this.getText() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{type:");
        stringBuilder.append(this.getType() != null ? this.getType() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{value:");
        stringBuilder.append(this.getValue() != null ? this.getValue() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public void setValue(String value) {
        if (this.proxyState.underConstruction) {
            if (!this.proxyState.acceptDefaultValue) {
                return;
            }
            final Row row = this.proxyState.row;
            if (value == null) {
                row.getTable().s(this.columnInfo.valueIndex, row.getIndex(), true);
            }
            else {
                row.getTable().t(this.columnInfo.valueIndex, row.getIndex(), value, true);
            }
            return;
        }
        this.proxyState.realm.checkIfValid();
        if (value == null) {
            this.proxyState.row.setNull(this.columnInfo.valueIndex);
        }
        else {
            this.proxyState.row.setString(this.columnInfo.valueIndex, value);
        }
    }

    @Override
    public boolean equals(Object object) {
        // Equal only for two ParameterProxy objects with the same realm path, the same table j()
        // value and the same row index; subclasses never match because the classes must be
        // identical.
        if (this == object) return true;

        if (object == null) return false;

        if (ParameterProxy.class != object.getClass()) return false;

        ParameterProxy aObject = (ParameterProxy) object;

        String realm = this.proxyState.realm.configuration.path;
        String aRealm = aObject.proxyState.realm.configuration.path;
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

        // Combines the same three parts equals compares. The index is folded as index ^ (index >>>
        // 32) before the cast, so index 7 adds 7, while the high and low halves of a larger index
        // are mixed.
        int result = 17;
        result = 31 * result + ((realm != null) ? realm.hashCode() : 0);
        result = 31 * result + ((table != null) ? table.hashCode() : 0);
        result = 31 * result + (int) (index ^ (index >>> 32));
        return result;
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // Four persisted handles in the order id, text, type, value, and no computed ones; the
        // order has to match ParameterColumnInfo.
        long[] persistedProperties = new long[4];
        long[] computedProperties = new long[0];
        // Only id passes true for the last two arguments, and copyOrUpdate looks rows up by this
        // column.
        persistedProperties[0] = Property.nativeCreatePersistedProperty("id",
            Property.a(RealmFieldType.STRING, false), true, true);
        persistedProperties[1] = Property.nativeCreatePersistedProperty("text",
            Property.a(RealmFieldType.STRING, false), false, false);
        persistedProperties[2] = Property.nativeCreatePersistedProperty("type",
            Property.a(RealmFieldType.STRING, false), false, false);
        persistedProperties[3] = Property.nativeCreatePersistedProperty("value",
            Property.a(RealmFieldType.STRING, false), false, false);
        // The handles are attached through the native address held in the field objects.a.
        final OsObjectSchemaInfo objects = new OsObjectSchemaInfo("Parameter", null);
        OsObjectSchemaInfo.nativeAddProperties(objects.a, persistedProperties, computedProperties);
        return objects;
    }

    public static ParameterColumnInfo createColumnInfo(final OsSchemaInfo schemaInfo) {
        return new ParameterColumnInfo(schemaInfo);
    }

    @Override
    public void injectObjectContext() {
        // Returns once proxyState exists, so the binding made at construction stays fixed.
        if (this.proxyState != null) { return; }

        final BaseRealm.RealmObjectContext context = BaseRealm.contextHolder.get();
        this.columnInfo = (ParameterColumnInfo) context.columnInfo;
        this.proxyState = new ProxyState<Contact>(this);
        this.proxyState.realm = context.realm;
        this.proxyState.row = context.row;
        this.proxyState.acceptDefaultValue = context.acceptDefaultValue;
        this.proxyState.excludeFields = context.excludeFields;
    }

    public static Contact copyOrUpdate(
        Realm realm,
        Contact object,
        boolean update,
        Map<RealmModel, RealmObjectProxy> cache) {

        // An object already in a realm on another thread raises IllegalArgumentException; one
        // already in a realm with this path is returned as it is.
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.getProxyState().realm != null) {
                final BaseRealm objectRealm = proxy.getProxyState().realm;
                if (objectRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances " +
                        "in other threads cannot be copied into this Realm instance.");
                }
                if (objectRealm.configuration.path.equals(realm.configuration.path)) {
                    return object;
                }
            }
        }
        BaseRealm.RealmObjectContext context = BaseRealm.contextHolder.get();
        // A source object already copied in this run returns its earlier copy, so repeated or
        // shared references map to a single row.
        RealmObjectProxy realmObj = cache.get(object);
        if (realmObj != null) {
            return (Contact) realmObj;
        }
        Contact realmObject = null;
        if (update) {
            Table table = realm.schema.getTable(Contact.class);
            RealmSchema schema = realm.schema;
            schema.checkValid();
            long pkColumnIndex = ((ParameterColumnInfo) schema.columnInfos.get(Contact.class)).idIndex;

            long rowIndex;
            final String pk = object.getId();
            // The id is the lookup key; a null id and a non-null id use different table calls, and
            // -1 means no row matched.
            if (pk == null) {
                rowIndex = table.b(pkColumnIndex);
            }
            else {
                rowIndex = table.c(pkColumnIndex, pk);
            }
            if (rowIndex == -1L) {
                // An unknown id falls through to the create path, so an update of a missing row
                // inserts it.
                update = false;
            }
            else {
                try {
                    final UncheckedRow row = table.l(rowIndex);
                    RealmSchema schema2 = realm.schema;
                    schema2.checkValid();
                    ColumnInfo columnInfo =
                        schema2.columnInfos.get(Contact.class);
                    final List<String> excludeFields = Collections.emptyList();
                    // These context fields are read by injectObjectContext while the
                    // ParameterProxy constructor runs; acceptDefaultValue false leaves the matched
                    // row unchanged during construction.
                    context.realm = realm;
                    context.row = row;
                    context.columnInfo = columnInfo;
                    context.acceptDefaultValue = false;
                    context.excludeFields = excludeFields;
                    realmObject = new ParameterProxy();
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    // Cleared even on failure, so a later proxy cannot pick up this row.
                    context.clear();
                }
            }
        }
        if (update) {
            // id is not copied because the matched row already carries it.
            realmObject.setText(object.getText());
            realmObject.setType(object.getType());
            realmObject.setValue(object.getValue());
        }
        else {
            RealmObjectProxy cachedRealmObject2 = cache.get(object);
            if (cachedRealmObject2 != null) {
                realmObject = (Contact) cachedRealmObject2;
            }
            else {
                // The id is handed to createObjectInternal because the proxy has no setter for it;
                // the cache entry is written before the three fields are copied.
                realmObject = realm.createObjectInternal(Contact.class, object.getId(), false, Collections.emptyList());
                cache.put(object, (RealmObjectProxy) realmObject);

                realmObject.setText(object.getText());
                realmObject.setType(object.getType());
                realmObject.setValue(object.getValue());
            }
        }
        return realmObject;
    }

    public static String getSimpleClassName() {
        return "Parameter";
    }

    public ParameterProxy() {
        // proxyState must be set before this body runs, which injectObjectContext does from the
        // context; otherwise this throws a NullPointerException.
        this.proxyState.setConstructionFinished();
    }

    /**
     * Resolves the four "Parameter" column indices once by name, so reads and writes use indices
     * only.
     */
    public static final class ParameterColumnInfo extends ColumnInfo {

        public long idIndex;
        public long textIndex;
        public long typeIndex;
        public long valueIndex;

        public ParameterColumnInfo(OsSchemaInfo schemaInfo) {
            super(4);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.a("Parameter");
            this.idIndex = this.getValidColumnIndex("id", objectSchemaInfo);
            this.textIndex = this.getValidColumnIndex("text", objectSchemaInfo);
            this.typeIndex = this.getValidColumnIndex("type", objectSchemaInfo);
            this.valueIndex = this.getValidColumnIndex("value", objectSchemaInfo);
        }

        @Override
        public final void copy(final ColumnInfo src, final ColumnInfo dst) {
            final ParameterColumnInfo source = (ParameterColumnInfo) src;
            final ParameterColumnInfo target = (ParameterColumnInfo) dst;
            target.idIndex = source.idIndex;
            target.textIndex = source.textIndex;
            target.typeIndex = source.typeIndex;
            target.valueIndex = source.valueIndex;
        }
    }
}
