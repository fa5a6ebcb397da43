/*
 * Declares accessors for a named entry with an enabled flag, a Date and a label that has only a
 * getter.
 */
package app.actiondata;

import java.util.Date;

public interface TimedEntry {
    void setName(String name);

    String getName();

    void setEnabled(boolean enabled);

    void setDate(Date date);

    boolean isEnabled();

    Date getDate();

    String getLabel();
}
