// Stand-in for io.realm.OrderedRealmCollection (Realm Java 4.x): RealmResults and RealmList.
package io.realm;

import java.util.List;

/**
 * Empty here, though Realm's interface declares first, last, sort and deleteFromRealm.
 */
public interface OrderedRealmCollection<E> extends List<E>, RealmCollection<E> {
}
