// Stand-in for io.realm.RealmModel (Realm Java 4.x): marker of the classes the in-memory Realm stores.
package io.realm;

public interface RealmModel {
}
