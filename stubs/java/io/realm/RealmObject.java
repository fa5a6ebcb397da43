// Stand-in for io.realm.RealmObject (Realm Java 4.x): base class of the models of the in-memory Realm. An object is
// managed once a Realm has stored it (the stored copy), and stays unmanaged otherwise.
package io.realm;

/**
 * Realm's class also offers isValid, isManaged and change listeners; this stub declares only
 * deleteFromRealm.
 */
public abstract class RealmObject implements RealmModel {
    transient RealmCache realm;
    transient boolean removed;

    /** Removes the stored object and every link to it; only inside a write transaction. */
    public final void deleteFromRealm() {
        if (realm == null) {
            if (removed) {
                throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
            }
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        if (!realm.writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        realm.delete(this);
    }
}
