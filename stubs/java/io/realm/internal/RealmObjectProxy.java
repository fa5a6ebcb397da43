// Stand-in for io.realm.internal.RealmObjectProxy (Realm Java 4.x): implemented by the proxy classes Realm's
// annotation processor generates. The in-memory Realm stores plain model objects, so no model is ever one.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
