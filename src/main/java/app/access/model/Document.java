package app.access.model;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

/**
 * Same shape as Note: a single caption read through A0 and written only through the public field.
 */
public class Document extends RealmObject {
    public String caption;

    public Document() {
        // managed proxies need their Realm object context before any field access
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getName() { return caption; }
}
