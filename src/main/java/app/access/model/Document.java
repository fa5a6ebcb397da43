package app.access.model;

import io.realm.RealmObject;

/**
 * Same shape as Note: a single caption read through getName and written only through the public field.
 */
public class Document extends RealmObject {
    public String caption;

    public String getName() { return caption; }
}
