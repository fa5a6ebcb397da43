package app.actiondata;

import app.access.model.Document;
import app.access.model.Note;
import app.access.model.Permission;
import app.access.model.Person;
import app.access.model.TimeWindow;
import app.actiondata.m0;

import java.util.Date;

/**
 * The accessor contract implemented by DepartmentProxy. id and the five lists have no setters
 * here; DepartmentProxy changes lists through the returned m0 objects, or through setPersons.
 */
public interface DepartmentInterface {
   void setDataFetched( boolean value );

   m0<TimeWindow> getTbdns();

   m0<Permission> getLocks();

   String getName();

   Date getLastPersonRequestDate();

   m0<Person> getPersonList();

   String getId();

   m0<Note> getModules();

   void setLastPersonRequestDate( Date value );

   boolean isDataFetched();

   void setName( String name );

   m0<Document> getRoles();
}
