/*
 * Backs the AccessRecord model with a stored Department row. The nested column-info class resolves
 * nine column keys by field name, and each accessor reads or writes the row held in proxyState
 * using those keys. List getters wrap a list column once and keep the wrapper in a field. The
 * static copyOrUpdate returns an object that already belongs to a realm at the same path, updates
 * an existing row found by id, or creates a row in copy. Both copy and update walk every field and
 * recurse into the element proxies through one shared identity cache.
 */
package app.actiondata;

import app.access.model.AccessRecord;
import app.access.model.Document;
import app.access.model.Note;
import app.access.model.Permission;
import app.access.model.Person;
import app.access.model.TimeWindow;
import app.actiondata.c_2;
import app.actiondata.f0;
import app.actiondata.g0;
import app.actiondata.m0;
import app.actiondata.o0;
import app.actiondata.s0;
import d.c.l1.m_2;
import io.realm.RealmFieldType;
import io.realm.internal.OsList;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Table;
import io.realm.internal.UncheckedRow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Implements m_2 so callers can reach proxyState through H, and DepartmentInterface so the model's
 * accessors run against the row; columnInfo and proxyState are filled in by B1, not by the
 * constructor.
 */
public class DepartmentProxy extends AccessRecord
        implements m_2, DepartmentInterface {

    /**
     * Each key is looked up by field name in the Department schema, so these strings must match
     * the names in createExpectedObjectSchemaInfo exactly, including the capitalised TBDNs.
     */
    public static final class DepartmentProxyColumnInfo extends d.c.l1.c_2 {
        public long idColumn;
        public long nameColumn;
        public long modulesColumn;
        public long rolesColumn;
        public long locksColumn;
        public long dataFetchedColumn;
        public long tbdnsColumn;
        public long lastPersonRequestDateColumn;
        public long personListColumn;

        public DepartmentProxyColumnInfo(OsSchemaInfo schemaInfo) {
            // Nine is the number of column fields assigned below.
            super(9);
            OsObjectSchemaInfo info = schemaInfo.a("Department");
            this.idColumn = a("id", info);
            this.nameColumn = a("name", info);
            this.modulesColumn = a("modules", info);
            this.rolesColumn = a("roles", info);
            this.locksColumn = a("locks", info);
            this.dataFetchedColumn = a("dataFetched", info);
            this.tbdnsColumn = a("TBDNs", info);
            this.lastPersonRequestDateColumn = a("lastPersonRequestDate", info);
            this.personListColumn = a("personList", info);
        }

        /**
         * Copies all nine keys from one instance into another; both arguments must really be
         * DepartmentProxyColumnInfo, or the casts throw ClassCastException.
         */
        @Override
        public final void b(d.c.l1.c_2 rawSrc, d.c.l1.c_2 rawDst){
            final DepartmentProxyColumnInfo src = (DepartmentProxyColumnInfo) rawSrc;
            final DepartmentProxyColumnInfo dst = (DepartmentProxyColumnInfo) rawDst;
            dst.idColumn = src.idColumn;
            dst.nameColumn = src.nameColumn;
            dst.modulesColumn = src.modulesColumn;
            dst.rolesColumn = src.rolesColumn;
            dst.locksColumn = src.locksColumn;
            dst.dataFetchedColumn = src.dataFetchedColumn;
            dst.tbdnsColumn = src.tbdnsColumn;
            dst.lastPersonRequestDateColumn = src.lastPersonRequestDateColumn;
            dst.personListColumn = src.personListColumn;
        }
    }

    /**
     * columnInfo and proxyState stay null until B1 runs, and every accessor dereferences them, so
     * B1 has to come first.
     */
    public DepartmentProxyColumnInfo columnInfo;
    public f0<AccessRecord> proxyState;
    /**
     * These list wrappers are built on the first call to the matching getter and then reused, so
     * repeated calls return the same instance.
     */
    public m0<Note> modulesList;
    public m0<Document> rolesList;
    public m0<Permission> locksList;
    public m0<TimeWindow> tbdnsList;
    public m0<Person> personListView;

    public DepartmentProxy() {
        proxyState.b();
    }

    @Override
    public void B1() {
        // An existing proxyState means setup already ran, so later calls keep the first state.
        if (proxyState != null) {
            return;
        }
        final c_2.b_2 copyContext = (c_2.b_2) c_2.h.get();

        // The realm, row, column info, d flag and excluded-field list all come from the context
        // object held in c_2.h and are copied into the new state.
        columnInfo = (DepartmentProxyColumnInfo) copyContext.c;
        proxyState = new f0<AccessRecord>(this);

        proxyState.c = copyContext.a;
        proxyState.b = copyContext.b;
        proxyState.d_4 = copyContext.d;
        proxyState.e = copyContext.e;
    }

    @Override
    public String getId() {
        // Each getter here calls H on the realm reference before it reads the row.
        proxyState.c.H();
        return proxyState.b.d(columnInfo.idColumn);
    }

    @Override
    public String getName() {
        proxyState.c.H();
        return proxyState.b.d(columnInfo.nameColumn);
    }

    @Override
    public void setName(String name) {
        // When proxyState.a is set, nothing is written unless d_4 is true, and the write goes
        // through the row's table with the row index and a trailing true; otherwise H is called
        // first and the write goes to the row itself.
        if (proxyState.a) {
            if (!proxyState.d_4) {
                return;
            }
            final d.c.l1.o row = proxyState.b;
            // Null is stored through a separate call, s on the table or p on the row, instead of
            // being passed as a value.
            if (name == null) {
                row.l().s(columnInfo.nameColumn, row.getIndex(), true);
            } else {
                row.l().t(columnInfo.nameColumn, row.getIndex(), name, true);
            }
        } else {
            proxyState.c.H();
            if (name == null) {
                proxyState.b.p(columnInfo.nameColumn);
            } else {
                proxyState.b.b(columnInfo.nameColumn, name);
            }
        }
    }

    @Override
    public m0<Note> getModules() {
        proxyState.c.H();
        // After the first call the list column is not fetched again, though H still runs on every
        // call.
        if (modulesList != null) {
            return modulesList;
        } else {
            Class<Note> cl = Note.class;
            OsList list = proxyState.b.h(columnInfo.modulesColumn);
            modulesList = new m0<>(cl, list, proxyState.c);
            return modulesList;
        }
    }

    @Override
    public m0<Document> getRoles() {
        proxyState.c.H();
        // Same lazy caching as getModules, over rolesColumn with Document elements.
        if (rolesList != null) {
            return rolesList;
        } else {
            Class<Document> cl = Document.class;
            OsList list = proxyState.b.h(columnInfo.rolesColumn);
            rolesList = new m0<>(cl, list, proxyState.c);
            return rolesList;
        }
    }

    @Override
    public m0<Permission> getLocks() {
        proxyState.c.H();
        // Same lazy caching, over locksColumn with Permission elements.
        if (locksList != null) {
            return locksList;
        } else {
            Class<Permission> cl = Permission.class;
            OsList list = proxyState.b.h(columnInfo.locksColumn);
            locksList = new m0<>(cl, list, proxyState.c);
            return locksList;
        }
    }

    @Override
    public boolean isDataFetched() {
        proxyState.c.H();
        // No null check is made here, unlike getLastPersonRequestDate.
        return proxyState.b.x(columnInfo.dataFetchedColumn);
    }

    @Override
    public void setDataFetched(boolean value) {
        // Follows the same two paths as setName; a boolean has no null case, so each path makes
        // one write.
        if (proxyState.a) {
            if (!proxyState.d_4) {
                return;
            }
            final d.c.l1.o row = proxyState.b;
            row.l().p(columnInfo.dataFetchedColumn, row.getIndex(), value, true);
        } else {
            proxyState.c.H();
            proxyState.b.r(columnInfo.dataFetchedColumn, value);
        }
    }

    @Override
    public m0<TimeWindow> getTbdns() {
        proxyState.c.H();
        // Same lazy caching, over the TBDNs column with TimeWindow elements.
        if (tbdnsList != null) {
            return tbdnsList;
        } else {
            Class<TimeWindow> cl = TimeWindow.class;
            OsList list = proxyState.b.h(columnInfo.tbdnsColumn);
            tbdnsList = new m0<>(cl, list, proxyState.c);
            return tbdnsList;
        }
    }

    @Override
    public Date getLastPersonRequestDate() {
        proxyState.c.H();
        // Null is checked first and returned as null, so k is only called on a column that holds a
        // date.
        if (proxyState.b.o(columnInfo.lastPersonRequestDateColumn)) {
            return null;
        }
        return proxyState.b.k(columnInfo.lastPersonRequestDateColumn);
    }

    @Override
    public void setLastPersonRequestDate(Date value) {
        // Mirrors setName: null clears the column through s or p, and a date is written through q
        // on the table or t on the row.
        if (proxyState.a) {
            if (!proxyState.d_4) {
                return;
            }
            final d.c.l1.o row = proxyState.b;
            if (value == null) {
                row.l().s(columnInfo.lastPersonRequestDateColumn, row.getIndex(), true);
            } else {
                row.l().q(columnInfo.lastPersonRequestDateColumn, row.getIndex(), (java.util.Date) value, true);
            }
        } else {
            proxyState.c.H();
            if (value == null) {
                proxyState.b.p(columnInfo.lastPersonRequestDateColumn);
            } else {
                proxyState.b.t(columnInfo.lastPersonRequestDateColumn, (java.util.Date) value);
            }
        }
    }

    @Override
    public m0<Person> getPersonList() {
        proxyState.c.H();
        // Same lazy caching, over personListColumn with Person elements.
        if (personListView != null) {
            return personListView;
        } else {
            Class<Person> cl = Person.class;
            OsList list = proxyState.b.h(columnInfo.personListColumn);
            personListView = new m0<>(cl, list, proxyState.c);
            return personListView;
        }
    }

    @Override
    public void setPersons(m0<Person> persons) {
        // In the proxyState.a path the call returns without writing when d_4 is false or when
        // personList appears in the excluded-field list e.
        if (proxyState.a) {
            if (!proxyState.d_4) {
                return;
            }
            if (proxyState.e.contains("personList")) {
                return;
            }

            // When persons.c() is false the list is rebuilt: null elements and objects that
            // already implement m_2 are kept, and each other element is replaced by
            // realm.P(element), so the new list holds only m_2 instances or nulls.
            if (!persons.c()) {
                g0 realm = (g0) this.proxyState.c;
                m0<Person> original = persons;
                persons = new m0<>();
                for (Person person: original) {
                    if (person == null || person instanceof m_2) {
                        persons.add(person);
                    } else {
                        persons.add(realm.P(person));
                    }
                }
            }
        }

        // From here both paths share the write, and the list column is fetched again from the row
        // instead of using the cached personListView.
        this.proxyState.c.H();
        OsList personListList = this.proxyState.b.h(columnInfo.personListColumn);
        int objects = persons.size();

        // Matching sizes overwrite each slot in place with b(i, rowIndex); for example three
        // stored links and three new persons give three overwrites and no removals.
        if (objects == personListList.c()){
            for (int i = 0; i < objects; i++) {
                Person linkedObject = persons.get(i);
                // proxyState.a is called on each element before its row index is read through H.
                this.proxyState.a(linkedObject);
                personListList.b(i, ((m_2) linkedObject).H().b.getIndex());
            }
        } else {
            // Otherwise the stored list is emptied and each row index appended in order, so two
            // persons replacing a list of five leave exactly two links.
            OsList.nativeRemoveAll(personListList.a);
            for (int i = 0; i < objects; i++) {
                Person linkedObject = persons.get(i);
                this.proxyState.a(linkedObject);
                long rowIndex = ((m_2) linkedObject).H().b.getIndex();
                OsList.nativeAddRow(personListList.a, rowIndex);
            }
        }
    }

    @Override
    public f0<?> H() {
        return proxyState;
    }

    /**
     * Must match the table name used by the column-info lookup and the schema builder.
     */
    public static String getTableName() {
        return "Department";
    }

    public static DepartmentProxyColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new DepartmentProxyColumnInfo(schemaInfo);
    }

    /**
     * Returns the realm-backed version of object: the object itself if it already belongs here, a
     * cached result, an existing row with the same id updated in place when update is true, or a
     * new row filled by copy.
     */
    public static AccessRecord copyOrUpdate(g0 realm, AccessRecord object, boolean update,
                                      Map<o0, m_2> cache) {

        // A proxy whose realm has a different a value throws IllegalArgumentException; one whose
        // realm has a b_4.c string equal to this realm's is returned unchanged, without touching
        // cache.
        if (object instanceof m_2) {
            m_2 cachedRealmObject = (m_2) object;
            if (cachedRealmObject.H().c != null) {
                c_2 realm2 = cachedRealmObject.H().c;
                if (realm2.a != realm.a) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (realm2.b_4.c.equals(realm.b_4.c)) {
                    return object;
                }
            }
        }
        final c_2.b_2 objectContext = (c_2.b_2) c_2.h.get();
        // The cache is keyed by the source object, so a source reached twice during one copy maps
        // to a single realm object.
        m_2 cachedObject = cache.get(object);
        if (cachedObject != null) {
            return (AccessRecord) cachedObject;
        }

        AccessRecord realmObject = null;
        // mutable starts as update and drops to false when no row has the id, so update only runs
        // on a row that already exists.
        boolean mutable = update;

        if (mutable) {
            final Table table = realm.i.f(AccessRecord.class);
            realm.i.a();
            long pkColumnIndex = ((DepartmentProxyColumnInfo) realm.i.f.a(AccessRecord.class)).idColumn;
            final String value = object.getId();
            // A null id is searched with b on the key column, any other id with c; a result of -1
            // is taken as no match.
            long rowIndex = value == null ? table.b(pkColumnIndex) : table.c(pkColumnIndex, value);
            if (rowIndex == -1) {
                mutable = false;
            } else {
                // The context fields are set only while the new proxy is built, and the finally
                // block calls a() on the context whether or not construction throws.
                try {
                    UncheckedRow row = table.l(rowIndex);
                    realm.i.a();
                    objectContext.a = realm;
                    objectContext.b = row;
                    objectContext.c = realm.i.f.a(AccessRecord.class);
                    objectContext.d = false;
                    objectContext.e = Collections.<String> emptyList();
                    realmObject = new app.actiondata.DepartmentProxy();
                    // The proxy is cached before update runs, so a later lookup of the same source
                    // during the nested copies finds it.
                    cache.put(object, (m_2) realmObject);
                } finally {
                    objectContext.a();
                }
            }
        }

        // Example: update true and the id found leads to update; update true with no such row, or
        // update false, leads to copy with the original flag.
        return (mutable) ? update(realm, realmObject, object, cache) : copy(realm, object, update, cache);
    }

    /**
     * Creates a row keyed by the source id through realm.R, caches it at once, then copies every
     * field; each list is cleared and refilled, taking elements from cache when present and
     * otherwise copying them with the element type's proxy and the same update flag.
     */
    private static AccessRecord copy(g0 realm, AccessRecord newObject, boolean update, Map<o0, m_2> cache) {
        m_2 cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (AccessRecord) cachedRealmObject;
        }

        AccessRecord realmObject = realm.R(AccessRecord.class, newObject.getId(), false, Collections.<String>emptyList());
        cache.put(newObject, (m_2) realmObject);
        AccessRecord realmObjectSource = newObject;
        AccessRecord realmObjectCopy = realmObject;

        // Fields are written in the same order the schema declares them.
        realmObjectCopy.setName(realmObjectSource.getName());

        m0<Note> modulesList = realmObjectSource.getModules();
        // A null source list leaves the new row's list as created, while a non-null one replaces
        // it, so order and duplicates follow the source.
        if (modulesList != null) {
            m0<Note> modulesRealmList = realmObjectCopy.getModules();
            modulesRealmList.clear();
            for (int i = 0; i < modulesList.size(); i++) {
                Note modulesItem = modulesList.get(i);
                Note cacheItem = (Note) cache.get(modulesItem);
                if (cacheItem != null) {
                    modulesRealmList.add(cacheItem);
                } else {
                    modulesRealmList.add(NoteRealmProxy.copyOrUpdate(realm, modulesItem, update, cache));
                }
            }
        }

        m0<Document> rolesList = realmObjectSource.getRoles();
        if (rolesList != null) {
            m0<Document> rolesRealmList = realmObjectCopy.getRoles();
            rolesRealmList.clear();
            for (int i = 0; i < rolesList.size(); i++) {
                Document rolesItem = rolesList.get(i);
                Document cacheItem = (Document) cache.get(rolesItem);
                if (cacheItem != null) {
                    rolesRealmList.add(cacheItem);
                } else {
                    rolesRealmList.add(DocumentRealmProxy.copyOrUpdate(realm, rolesItem, update, cache));
                }
            }
        }

        m0<Permission> locksList = realmObjectSource.getLocks();
        if (locksList != null) {
            m0<Permission> locksRealmList = realmObjectCopy.getLocks();
            locksRealmList.clear();
            for (int i = 0; i < locksList.size(); i++) {
                Permission locksItem = locksList.get(i);
                Permission cacheItem = (Permission) cache.get(locksItem);
                if (cacheItem != null) {
                    locksRealmList.add(cacheItem);
                } else {
                    locksRealmList.add(LockInfoRealmProxy.copyOrUpdate(realm, locksItem, update, cache));
                }
            }
        }

        // The flag is copied as a plain boolean with no null case.
        realmObjectCopy.setDataFetched(realmObjectSource.isDataFetched());

        m0<TimeWindow> maintenanceList = realmObjectSource.getTbdns();
        if (maintenanceList != null) {
            m0<TimeWindow> maintenanceRealmList = realmObjectCopy.getTbdns();
            maintenanceRealmList.clear();
            for (int i = 0; i < maintenanceList.size(); i++) {
                TimeWindow maintenanceItem = maintenanceList.get(i);
                TimeWindow cacheItem = (TimeWindow) cache.get(maintenanceItem);
                if (cacheItem != null) {
                    maintenanceRealmList.add(cacheItem);
                } else {
                    // TBDNs elements are copied through TbdnRealmProxy.
                    maintenanceRealmList.add(TbdnRealmProxy.copyOrUpdate(realm, maintenanceItem, update, cache));
                }
            }
        }

        // A null source date goes through the null branch of setLastPersonRequestDate.
        realmObjectCopy.setLastPersonRequestDate(realmObjectSource.getLastPersonRequestDate());

        m0<Person> personsList = realmObjectSource.getPersonList();
        if (personsList != null) {
            m0<Person> personsRealmList = realmObjectCopy.getPersonList();
            personsRealmList.clear();
            for (int i = 0; i < personsList.size(); i++) {
                Person personsItem = personsList.get(i);
                Person cacheItem = (Person) cache.get(personsItem);
                if (cacheItem != null) {
                    personsRealmList.add(cacheItem);
                } else {
                    personsRealmList.add(PersonRealmProxy.copyOrUpdate(realm, personsItem, update, cache));
                }
            }
        }

        return realmObject;
    }

    /**
     * Overwrites an existing row from the source; unlike copy, nested objects are always passed on
     * with update true, and a null source list empties the stored list.
     */
    private static AccessRecord update(g0 realm, AccessRecord realmObject, AccessRecord newObject, Map<o0, m_2> cache) {
        AccessRecord realmObjectSource = newObject;
        AccessRecord realmObjectCopy = realmObject;

        realmObjectCopy.setName(realmObjectSource.getName());
        m0<Note> modulesList = realmObjectSource.getModules();
        m0<Note> modulesRealmList = realmObjectCopy.getModules();
        // Equal sizes reuse the slots with set by index; any other size, or a null source, clears
        // and appends. Example: source of 2 and stored list of 2 give two set calls; source of 2
        // and stored list of 4 give a clear and two adds.
        if (modulesList != null && modulesList.size() == modulesRealmList.size()) {
            int objects = modulesList.size();
            for (int i = 0; i < objects; i++) {
                Note modulesItem = modulesList.get(i);
                Note cacheItem = (Note) cache.get(modulesItem);
                if (cacheItem != null) {
                    modulesRealmList.set(i, cacheItem);
                } else {
                    modulesRealmList.set(i, NoteRealmProxy.copyOrUpdate(realm, modulesItem, true, cache));
                }
            }
        } else {
            modulesRealmList.clear();
            if (modulesList != null) {
                for (int i = 0; i < modulesList.size(); i++) {
                    Note modulesItem = modulesList.get(i);
                    Note cacheItem = (Note) cache.get(modulesItem);
                    if (cacheItem != null) {
                        modulesRealmList.add(cacheItem);
                    } else {
                        modulesRealmList.add(NoteRealmProxy.copyOrUpdate(realm, modulesItem, true, cache));
                    }
                }
            }
        }

        m0<Document> rolesList = realmObjectSource.getRoles();
        m0<Document> rolesRealmList = realmObjectCopy.getRoles();
        // Same size-match rule as modules, applied to roles.
        if (rolesList != null && rolesList.size() == rolesRealmList.size()) {
            int objects = rolesList.size();
            for (int i = 0; i < objects; i++) {
                Document rolesItem = rolesList.get(i);
                Document cacheItem = (Document) cache.get(rolesItem);
                if (cacheItem != null) {
                    rolesRealmList.set(i, cacheItem);
                } else {
                    rolesRealmList.set(i, DocumentRealmProxy.copyOrUpdate(realm, rolesItem, true, cache));
                }
            }
        } else {
            rolesRealmList.clear();
            if (rolesList != null) {
                for (int i = 0; i < rolesList.size(); i++) {
                    Document rolesItem = rolesList.get(i);
                    Document cacheItem = (Document) cache.get(rolesItem);
                    if (cacheItem != null) {
                        rolesRealmList.add(cacheItem);
                    } else {
                        rolesRealmList.add(DocumentRealmProxy.copyOrUpdate(realm, rolesItem, true, cache));
                    }
                }
            }
        }

        m0<Permission> locksList = realmObjectSource.getLocks();
        m0<Permission> locksRealmList = realmObjectCopy.getLocks();
        // Same size-match rule, applied to locks through LockInfoRealmProxy.
        if (locksList != null && locksList.size() == locksRealmList.size()) {
            int objects = locksList.size();
            for (int i = 0; i < objects; i++) {
                Permission locksItem = locksList.get(i);
                Permission cacheItem = (Permission) cache.get(locksItem);
                if (cacheItem != null) {
                    locksRealmList.set(i, cacheItem);
                } else {
                    locksRealmList.set(i, LockInfoRealmProxy.copyOrUpdate(realm, locksItem, true, cache));
                }
            }
        } else {
            locksRealmList.clear();
            if (locksList != null) {
                for (int i = 0; i < locksList.size(); i++) {
                    Permission locksItem = locksList.get(i);
                    Permission cacheItem = (Permission) cache.get(locksItem);
                    if (cacheItem != null) {
                        locksRealmList.add(cacheItem);
                    } else {
                        locksRealmList.add(LockInfoRealmProxy.copyOrUpdate(realm, locksItem, true, cache));
                    }
                }
            }
        }

        // The flag and, further down, the date are copied straight across, with no size or cache
        // logic.
        realmObjectCopy.setDataFetched(realmObjectSource.isDataFetched());

        m0<TimeWindow> maintenanceList = realmObjectSource.getTbdns();
        m0<TimeWindow> maintenanceRealmList = realmObjectCopy.getTbdns();
        // Same size-match rule, applied to the TBDNs list.
        if (maintenanceList != null && maintenanceList.size() == maintenanceRealmList.size()) {
            int objects = maintenanceList.size();
            for (int i = 0; i < objects; i++) {
                TimeWindow maintenanceItem = maintenanceList.get(i);
                TimeWindow cacheItem = (TimeWindow) cache.get(maintenanceItem);
                if (cacheItem != null) {
                    maintenanceRealmList.set(i, cacheItem);
                } else {
                    maintenanceRealmList.set(i, TbdnRealmProxy.copyOrUpdate(realm, maintenanceItem, true, cache));
                }
            }
        } else {
            maintenanceRealmList.clear();
            if (maintenanceList != null) {
                for (int i = 0; i < maintenanceList.size(); i++) {
                    TimeWindow maintenanceItem = maintenanceList.get(i);
                    TimeWindow cacheItem = (TimeWindow) cache.get(maintenanceItem);
                    if (cacheItem != null) {
                        maintenanceRealmList.add(cacheItem);
                    } else {
                        maintenanceRealmList.add(TbdnRealmProxy.copyOrUpdate(realm, maintenanceItem, true, cache));
                    }
                }
            }
        }

        realmObjectCopy.setLastPersonRequestDate(realmObjectSource.getLastPersonRequestDate());

        m0<Person> personsList = realmObjectSource.getPersonList();
        m0<Person> personsRealmList = realmObjectCopy.getPersonList();
        // Same size-match rule, applied to personList through PersonRealmProxy.
        if (personsList != null && personsList.size() == personsRealmList.size()) {
            int objects = personsList.size();
            for (int i = 0; i < objects; i++) {
                Person personsItem = personsList.get(i);
                Person cacheItem = (Person) cache.get(personsItem);
                if (cacheItem != null) {
                    personsRealmList.set(i, cacheItem);
                } else {
                    personsRealmList.set(i, PersonRealmProxy.copyOrUpdate(realm, personsItem, true, cache));
                }
            }
        } else {
            personsRealmList.clear();
            if (personsList != null) {
                for (int i = 0; i < personsList.size(); i++) {
                    Person personsItem = personsList.get(i);
                    Person cacheItem = (Person) cache.get(personsItem);
                    if (cacheItem != null) {
                        personsRealmList.add(cacheItem);
                    } else {
                        personsRealmList.add(PersonRealmProxy.copyOrUpdate(realm, personsItem, true, cache));
                    }
                }
            }
        }

        return realmObject;
    }

    /**
     * Built once when the class loads, describing nine properties and zero computed ones for the
     * Department table.
     */
    public static final OsObjectSchemaInfo schemaInfo = createExpectedObjectSchemaInfo();

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // Scalar properties pass three booleans in the same order: id is the only one with the
        // first two set, and dataFetched the only one with the third set.
        final OsObjectSchemaInfo.b_2 builder = new OsObjectSchemaInfo.b_2("Department", 9, 0);
        builder.b("id", RealmFieldType.STRING, true, true, false);
        builder.b("name", RealmFieldType.STRING, false, false, false);
        // List properties name their element table, which differs from the Java type; Note
        // elements, for instance, are declared as RealmModule.
        builder.a("modules", RealmFieldType.LIST, "RealmModule");
        builder.a("roles", RealmFieldType.LIST, "RealmRole");
        builder.a("locks", RealmFieldType.LIST, "LockInfo");
        builder.b("dataFetched", RealmFieldType.BOOLEAN, false, false, true);
        builder.a("TBDNs", RealmFieldType.LIST, "TBDN");
        builder.b("lastPersonRequestDate", RealmFieldType.DATE, false, false, false);
        builder.a("personList", RealmFieldType.LIST, "Person");
        return builder.d();
    }

    static {
        List<String> field_names = new ArrayList<String>(9);
        field_names.add("id");
        field_names.add("name");
        field_names.add("modules");
        field_names.add("roles");
        field_names.add("locks");
        field_names.add("dataFetched");
        field_names.add("TBDNs");
        field_names.add("lastPersonRequestDate");
        field_names.add("personList");
        // the resulting list is not kept
        Collections.unmodifiableList(field_names);
    }

    @Override
    public String toString() {
        // An object that s0.Q1 rejects prints as a fixed message without reading any column.
        if (!s0.Q1(this)) {
            return "Invalid object";
        }
        // Fields print in schema order; lists show only their element table and size, such as
        // {modules:RealmList<RealmModule>[3]}, and null scalars show the text null.
        StringBuilder stringBuilder = new StringBuilder("Department = proxy[");
        stringBuilder.append("{id:");
        stringBuilder.append(getId() != null ? getId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{name:");
        stringBuilder.append(getName() != null ? getName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{modules:");
        stringBuilder.append("RealmList<RealmModule>[").append(getModules().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{roles:");
        stringBuilder.append("RealmList<RealmRole>[").append(getRoles().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{locks:");
        stringBuilder.append("RealmList<LockInfo>[").append(getLocks().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{dataFetched:");
        stringBuilder.append(isDataFetched());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{TBDNs:");
        stringBuilder.append("RealmList<TBDN>[").append(getTbdns().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lastPersonRequestDate:");
        stringBuilder.append(getLastPersonRequestDate() != null ? getLastPersonRequestDate() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{personList:");
        stringBuilder.append("RealmList<Person>[").append(getPersonList().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // Combines the b_4.c string, the table name and the row index with the usual 17 and 31
        // factors.
        String realmName = proxyState.c.b_4.c;
        String tableName = proxyState.b.l().j();
        long rowIndex = proxyState.b.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // The long index is folded by XOR with its upper 32 bits, so index 5 adds 5 while index
        // 4294967297 adds 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Uses the same three values as hashCode, so equal proxies hash alike.
        if (this == o) return true;
        if (o == null) return false;
        // The class check is exact, so an instance of any subclass never equals a DepartmentProxy.
        if (DepartmentProxy.class != o.getClass()) return false;

        DepartmentProxy aDepartment = (DepartmentProxy)o;

        String path = proxyState.c.b_4.c;
        String otherPath = aDepartment.proxyState.c.b_4.c;
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.b.l().j();
        String otherTableName = aDepartment.proxyState.b.l().j();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.b.getIndex() != aDepartment.proxyState.b.getIndex()) return false;

        return true;
    }

}
