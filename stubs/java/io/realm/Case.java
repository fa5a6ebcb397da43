// Stand-in for io.realm.Case (Realm Java 4.x): whether string conditions of a RealmQuery compare case.
package io.realm;

public enum Case {
    SENSITIVE,
    INSENSITIVE
}
