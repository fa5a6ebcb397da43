// Stand-in for io.realm.RealmList (Realm Java 4.x): a list of models or of plain values. Once its owner is stored
// it is managed: a model added to it is stored too (updated by primary key when it has one), and it can be queried.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

public class RealmList<E> extends AbstractList<E> implements OrderedRealmCollection<E> {
    final List<E> items = new ArrayList<>();
    transient RealmCache realm;

    public RealmList() {
    }

    /**
     * No write transaction is checked, so a managed list can change at any time; Realm throws
     * IllegalStateException when a managed list is changed outside one.
     */
    E managed(E item) {
        if (realm != null) {
            realm.version++;
            if (item instanceof RealmModel && !realm.isManaged(item)) {
                return realm.copy(item, RealmCache.primaryKey(item.getClass()) != null, new IdentityHashMap<>());
            }
        }
        return item;
    }

    @Override
    public E get(int location) {
        return items.get(location);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public E set(int location, E object) {
        return items.set(location, managed(object));
    }

    @Override
    public void add(int location, E object) {
        items.add(location, managed(object));
        modCount++;
    }

    @Override
    public E remove(int location) {
        if (realm != null) {
            realm.version++;
        }
        modCount++;
        return items.remove(location);
    }

    @Override
    public RealmQuery<E> where() {
        if (realm == null) {
            throw new UnsupportedOperationException("This method is only available in managed mode.");
        }
        return new RealmQuery<>(realm, null, this);
    }
}
