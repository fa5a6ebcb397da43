/*
 * Declares the accessors of a department record: a read-only id, a settable name, fetched flag and
 * last person-request date, and five Realm lists of related model objects.
 */
package app.actiondata;

import app.access.model.Document;
import app.access.model.Note;
import app.access.model.Permission;
import app.access.model.Person;
import app.access.model.TimeWindow;
import io.realm.RealmList;

import java.util.Date;

public interface DepartmentInterface {
   void setDataFetched( boolean value );

   RealmList<TimeWindow> getTbdns();

   RealmList<Permission> getLocks();

   String getName();

   Date getLastPersonRequestDate();

   RealmList<Person> getPersonList();

   String getId();

   RealmList<Note> getModules();

   void setLastPersonRequestDate( Date value );

   boolean isDataFetched();

   void setName( String name );

   RealmList<Document> getRoles();
}
