// Stand-in for io.realm.RealmMigration (Realm Java 4.x): run by Realm.getInstance when a store's schema version is
// lower than its configuration's.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
