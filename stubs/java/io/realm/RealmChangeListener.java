// Stand-in for io.realm.RealmChangeListener (Realm Java 4.x).
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
