/*
 * Declares accessors for a row with start and end epoch integers, an owner string, a read-only
 * pattern and a linked Permission.
 */
package app.actiondata;

import app.access.model.Permission;

public interface RowAccessor {
   void setStartEpoch( int startEpoch );

   void setEndEpoch( int endEpoch );

   String getPattern();

   Permission getLock();
   void setLock( Permission value );

   void setOwner( String owner );

   String getOwner();

   int getEndEpoch();

   int getStartEpoch();
}
