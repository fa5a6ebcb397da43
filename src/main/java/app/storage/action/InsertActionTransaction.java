/*
 * Realm transaction holding one ActionRecord and copying it into whichever realm runs it;
 * RealmActionPersister hands it to RealmFactory.executeTransaction when adding an action.
 */
package app.storage.action;

import io.realm.Realm;

/**
 * Copies an {@code ActionRecord} into the given realm
 */
public final class InsertActionTransaction implements Realm.Transaction
{
    public final ActionRecord actionRecord;

    public InsertActionTransaction(final ActionRecord actionRecord)
    {
        this.actionRecord = actionRecord;
    }

    @Override
    public final void execute(final Realm realm)
    {
        // copyToRealm fails when a record with the same primary key mId already exists.
        final ActionRecord realmRecord = realm.copyToRealm(actionRecord);
    }
}
