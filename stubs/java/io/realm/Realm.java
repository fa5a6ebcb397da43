// Stand-in for io.realm.Realm (Realm Java 4.x): a handle on the in-memory store named by a RealmConfiguration.
// Stored objects are copies of the ones handed in; every handle on the same store sees the same stored objects.
package io.realm;

import android.content.Context;

import java.util.IdentityHashMap;

public class Realm extends BaseRealm {

    Realm(RealmConfiguration configuration, RealmCache cache) {
        super(configuration, cache);
    }

    public static synchronized void init(Context context) {
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * A store whose schema version is below the configuration's is migrated, or emptied when the configuration says
     * deleteRealmIfMigrationNeeded.
     */
    public static Realm getInstance(RealmConfiguration configuration) {
        RealmCache cache = RealmCache.get(configuration);
        synchronized (cache) {
            if (cache.schemaVersion > configuration.schemaVersion) {
                throw new IllegalArgumentException("Provided schema version " + configuration.schemaVersion
                        + " is less than last set version " + cache.schemaVersion + ".");
            }
            if (cache.schemaVersion < configuration.schemaVersion) {
                if (configuration.deleteRealmIfMigrationNeeded) {
                    cache.writeLock.lock();
                    cache.deleteAll();
                    cache.writeLock.unlock();
                } else if (configuration.migration != null) {
                    DynamicRealm dynamicRealm = new DynamicRealm(configuration, cache);
                    dynamicRealm.beginTransaction();
                    configuration.migration.migrate(dynamicRealm, cache.schemaVersion, configuration.schemaVersion);
                    dynamicRealm.commitTransaction();
                    dynamicRealm.close();
                } else {
                    // Realm throws RealmMigrationNeededException here instead.
                    throw new IllegalStateException("Migration is required due to schema version change: " + cache.path);
                }
                cache.schemaVersion = configuration.schemaVersion;
            }
        }
        // A new handle every call, where Realm returns this thread's cached, reference-counted
        // instance.
        return new Realm(configuration, cache);
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<>(cache, clazz, null);
    }

    public <E extends RealmModel> E copyToRealm(E object) {
        checkIfValid();
        checkIfInTransaction();
        return cache.copy(object, false, new IdentityHashMap<>());
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkIfValid();
        checkIfInTransaction();
        if (RealmCache.primaryKey(object.getClass()) == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }
        return cache.copy(object, true, new IdentityHashMap<>());
    }

    public void insert(RealmModel object) {
        copyToRealm(object);
    }

    /**
     * Realm.executeTransaction, which takes one of these, is not declared here.
     */
    public interface Transaction {
        void execute(Realm realm);
    }
}
