// Stand-in for io.realm.RealmCollection (Realm Java 4.x): a collection of stored objects that can be queried further.
package io.realm;

import java.util.Collection;

public interface RealmCollection<E> extends Collection<E> {
    /**
     * Realm's interface also declares min, max, sum, average, isValid and isManaged.
     */
    RealmQuery<E> where();
}
