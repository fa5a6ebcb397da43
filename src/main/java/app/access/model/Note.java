package app.access.model;

import app.actiondata.Labeled;
import io.realm.RealmObject;

/**
 * Holds only text, which has no setter. It is written through the public field and read through getLabel.
 */
public class Note extends RealmObject implements Labeled {
    public String text;

    @Override public String getLabel() { return text; }
}
