package app.access.model;

import app.actiondata.Labeled;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

/**
 * Holds only text, which has no setter. It is written through the public field and read through A.
 */
public class Note extends RealmObject implements Labeled {
    public String text;

    public Note() {
        // managed proxies need their Realm object context before any field access
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override public String getLabel() { return text; }
}
