// Stand-in for io.realm.annotations.RealmField (Realm Java): the name a model field has in the schema, and so in
// queries, when it differs from the Java field name.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface RealmField {
    String value();
}
