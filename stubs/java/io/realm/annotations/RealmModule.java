// Stand-in for io.realm.annotations.RealmModule (Realm Java 4.x): marks a class that names a schema for a
// RealmConfiguration; the in-memory Realm keeps any model class in any store, so it carries no members.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RealmModule {
}
