package app.actiondata;

import app.access.model.Permission;

/**
 * Row accessors in which lock is the only reference-typed field with a setter.
 */
public interface RowAccessor {
   void setOrdinal( int ordinal );

   void setLevel( int level );

   String getCode();

   Permission getLock();
   void setLock( Permission value );

   void setLabel( String label );

   String getLabelText();

   int getCount();

   int getIndex();
}
