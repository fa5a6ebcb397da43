// Stand-in for io.realm.RealmSchema (Realm Java 4.x): the model classes held in an in-memory store, by simple name.
package io.realm;

public class RealmSchema {
    final RealmCache cache;

    RealmSchema(RealmCache cache) {
        this.cache = cache;
    }

    /** Null when the store holds no class of that name. */
    public RealmObjectSchema get(String className) {
        // A class never stored or queried yet gives null, unlike Realm.
        for (Class<?> modelClass : cache.tables.keySet()) {
            if (modelClass.getSimpleName().equals(className)) {
                return new RealmObjectSchema(cache, modelClass);
            }
        }
        return null;
    }
}
