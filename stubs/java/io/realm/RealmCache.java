// Stand-in for the store behind a Realm file (Realm Java 4.x keeps it in RealmCache and the native core): here the
// objects of one RealmConfiguration path, kept in memory for the life of the process. A model's fields are read by
// reflection (queries name a field by its @RealmField name or its Java name), and its @PrimaryKey field keys
// copyToRealmOrUpdate and insert.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmField;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

final class RealmCache {
    static final Map<String, RealmCache> caches = new HashMap<>();
    static final Map<Class<?>, Field[]> modelFields = new ConcurrentHashMap<>();

    final String path;
    final Map<Class<?>, List<Object>> tables = new ConcurrentHashMap<>();
    /** Held by the thread in a write transaction, as Realm's write lock on the file. */
    final ReentrantLock writeLock = new ReentrantLock();
    final List<RealmResults<?>> observed = new CopyOnWriteArrayList<>();
    long schemaVersion;
    /** Raised by every write, so RealmResults know when to run their query again. */
    volatile long version;
    // What the store held when the write transaction began, restored by cancelTransaction.
    Map<Class<?>, List<Object>> tablesBefore;
    Map<Object, Object[]> valuesBefore;
    Map<RealmList<?>, List<Object>> listsBefore;

    RealmCache(String path, long schemaVersion) {
        this.path = path;
        this.schemaVersion = schemaVersion;
    }

    static synchronized RealmCache get(RealmConfiguration configuration) {
        RealmCache cache = caches.get(configuration.getPath());
        if (cache == null) {
            cache = new RealmCache(configuration.getPath(), configuration.schemaVersion);
            caches.put(cache.path, cache);
        }
        return cache;
    }

    static Field[] fields(Class<?> modelClass) {
        Field[] fields = modelFields.get(modelClass);
        if (fields == null) {
            List<Field> list = new ArrayList<>();
            for (Class<?> c = modelClass; c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0 && !field.isSynthetic()) {
                        field.setAccessible(true);
                        list.add(field);
                    }
                }
            }
            fields = list.toArray(new Field[0]);
            modelFields.put(modelClass, fields);
        }
        return fields;
    }

    /** The field of that schema name: its @RealmField name, or else its Java name. */
    static Field field(Class<?> modelClass, String name) {
        for (Field field : fields(modelClass)) {
            RealmField schemaName = field.getAnnotation(RealmField.class);
            if (schemaName != null ? schemaName.value().equals(name) : field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '" + modelClass.getSimpleName() + "'.");
    }

    static Field primaryKey(Class<?> modelClass) {
        for (Field field : fields(modelClass)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void write(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    List<Object> table(Class<?> modelClass) {
        List<Object> table = tables.get(modelClass);
        if (table == null) {
            table = new CopyOnWriteArrayList<>();
            tables.put(modelClass, table);
        }
        return table;
    }

    boolean isManaged(Object object) {
        return object instanceof RealmObject && ((RealmObject) object).realm == this;
    }

    /**
     * Stores a copy of the object and of the objects it links to, and returns the stored copy. A model with a
     * primary key that is already stored throws, or with update has the stored object's fields overwritten.
     */
    @SuppressWarnings("unchecked")
    <E> E copy(E object, boolean update, Map<Object, Object> copies) {
        if (isManaged(object)) {
            return object;
        }
        Object done = copies.get(object);
        if (done != null) {
            return (E) done;
        }
        Class<?> modelClass = object.getClass();
        Field key = primaryKey(modelClass);
        Object stored = null;
        if (key != null) {
            Object value = read(key, object);
            for (Object candidate : table(modelClass)) {
                if (value == null ? read(key, candidate) == null : value.equals(read(key, candidate))) {
                    stored = candidate;
                }
            }
            if (stored != null && !update) {
                throw new IllegalArgumentException("Primary key value already exists: " + value);
            }
        }
        boolean created = stored == null;
        if (created) {
            try {
                java.lang.reflect.Constructor<?> constructor = modelClass.getDeclaredConstructor();
                constructor.setAccessible(true);
                stored = constructor.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Class " + modelClass.getName() + " needs a no-argument constructor", e);
            }
        }
        copies.put(object, stored);
        for (Field field : fields(modelClass)) {
            Object value = read(field, object);
            if (value instanceof RealmModel) {
                value = copy(value, update, copies);
            } else if (value instanceof RealmList || (value == null && field.getType() == RealmList.class)) {
                RealmList<Object> list = new RealmList<>();
                if (value != null) {
                    for (Object item : (RealmList<Object>) value) {
                        list.items.add(item instanceof RealmModel ? copy(item, update, copies) : item);
                    }
                }
                list.realm = this;
                value = list;
            }
            write(field, stored, value);
        }
        if (created) {
            ((RealmObject) stored).realm = this;
            table(modelClass).add(stored);
        }
        version++;
        return (E) stored;
    }

    /** Removes the object, and every link and list entry that points at it. */
    void delete(Object object) {
        table(object.getClass()).removeIf(row -> row == object);
        ((RealmObject) object).realm = null;
        ((RealmObject) object).removed = true;
        for (List<Object> rows : tables.values()) {
            for (Object row : rows) {
                for (Field field : fields(row.getClass())) {
                    Object value = read(field, row);
                    if (value == object) {
                        write(field, row, null);
                    } else if (value instanceof RealmList) {
                        List<?> items = ((RealmList<?>) value).items;
                        while (items.remove(object)) {
                            // every entry goes
                        }
                    }
                }
            }
        }
        version++;
    }

    void deleteAll() {
        for (List<Object> rows : tables.values()) {
            for (Object row : rows) {
                ((RealmObject) row).realm = null;
                ((RealmObject) row).removed = true;
            }
        }
        tables.clear();
        version++;
    }

    void beginTransaction() {
        writeLock.lock();
        tablesBefore = new HashMap<>();
        valuesBefore = new IdentityHashMap<>();
        listsBefore = new IdentityHashMap<>();
        for (Map.Entry<Class<?>, List<Object>> table : tables.entrySet()) {
            tablesBefore.put(table.getKey(), new ArrayList<>(table.getValue()));
            for (Object row : table.getValue()) {
                Field[] fields = fields(row.getClass());
                Object[] values = new Object[fields.length];
                for (int i = 0; i < fields.length; i++) {
                    values[i] = read(fields[i], row);
                    if (values[i] instanceof RealmList) {
                        listsBefore.put((RealmList<?>) values[i], new ArrayList<>(((RealmList<?>) values[i]).items));
                    }
                }
                valuesBefore.put(row, values);
            }
        }
    }

    void commitTransaction() {
        tablesBefore = null;
        valuesBefore = null;
        listsBefore = null;
        version++;
        writeLock.unlock();
        for (RealmResults<?> results : observed) {
            results.notifyListeners();
        }
    }

    @SuppressWarnings("unchecked")
    void cancelTransaction() {
        // Drop what the transaction left, then put back the rows, values and lists it began with.
        deleteAll();
        for (Map.Entry<Class<?>, List<Object>> table : tablesBefore.entrySet()) {
            tables.put(table.getKey(), new CopyOnWriteArrayList<>(table.getValue()));
        }
        for (Map.Entry<Object, Object[]> row : valuesBefore.entrySet()) {
            Field[] fields = fields(row.getKey().getClass());
            for (int i = 0; i < fields.length; i++) {
                write(fields[i], row.getKey(), row.getValue()[i]);
            }
            ((RealmObject) row.getKey()).realm = this;
            ((RealmObject) row.getKey()).removed = false;
        }
        for (Map.Entry<RealmList<?>, List<Object>> list : listsBefore.entrySet()) {
            ((RealmList<Object>) list.getKey()).items.clear();
            ((RealmList<Object>) list.getKey()).items.addAll(list.getValue());
        }
        tablesBefore = null;
        valuesBefore = null;
        listsBefore = null;
        version++;
        writeLock.unlock();
    }

    /** Runs the listener on the looper it was added on, or at once when that thread has none. */
    static void deliver(Looper looper, Runnable listener) {
        // With no looper the listener runs at once on the committing thread; Realm has no such
        // case, because it throws IllegalStateException when a listener is added on a thread
        // without a looper.
        if (looper == null) {
            listener.run();
        } else {
            new Handler(looper).post(listener);
        }
    }
}
