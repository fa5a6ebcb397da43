// Stand-in for io.realm.DynamicRealm (Realm Java 4.x): the Realm a RealmMigration gets, over the same in-memory
// store.
package io.realm;

public class DynamicRealm extends BaseRealm {

    DynamicRealm(RealmConfiguration configuration, RealmCache cache) {
        super(configuration, cache);
    }

    public RealmSchema getSchema() {
        checkIfValid();
        return new RealmSchema(cache);
    }
}
