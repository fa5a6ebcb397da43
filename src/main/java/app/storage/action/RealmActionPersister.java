/*
 * Stores and restores queued actions for one personnel id in the action-data realm. addAction
 * fills a new ActionRecord, lets the action write its own data into it and inserts it through
 * InsertActionTransaction, while failedAction and removeAction find records by id in a factory-run
 * transaction. getPersistedActions and restoreFailedActions query by personnel id, oldest first,
 * and rebuild each action by reflection from its stored class name.
 */
package app.storage.action;

import com.google.gson.JsonSyntaxException;

import app.realm.RealmFactory;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

import se.dravavia.tesapp.tesrest.actionhandler.PersistableAction;
import se.dravavia.tesapp.tesrest.persistence.ActionPersister;

/**
 * Persists {@code PersistableAction}s in Realm as {@code ActionRecord}s.
 **/
public class RealmActionPersister implements ActionPersister {

    public final RealmFactory realmManager;
    public String personnelId;

    public RealmActionPersister(RealmFactory realmManager, String personnelId) {
        this.realmManager = realmManager;
        this.personnelId = personnelId;
    }

    /**
     * Callers may add further conditions to the returned query, as restoreFailedActions does with
     * mFailed.
     */
    public static RealmQuery<ActionRecord> queryActionsForPersonnel(Realm realm, String personnel) {
        RealmQuery<ActionRecord> query = realm.where(ActionRecord.class);
        query.equalTo("mPersonnel", personnel);
        return query;
    }

    /**
     * An unknown id is ignored; this must run inside a write transaction, which failedAction
     * provides.
     */
    public static void markActionFailed(String actionId, Realm realm) {
        RealmQuery<ActionRecord> query = realm.where(ActionRecord.class);
        query.equalTo("mId", actionId);
        ActionRecord record = query.findFirst();
        if (record != null) {
            record.setFailed(true);
        }
    }

    /**
     * Also ignores unknown ids and needs a write transaction, which removeAction provides.
     */
    public static void deleteAction(String actionId, Realm realm) {
        RealmQuery<ActionRecord> query = realm.where(ActionRecord.class);
        query.equalTo("mId", actionId);
        ActionRecord record = query.findFirst();
        if (record != null) {
            record.deleteFromRealm();
        }
    }

    @Override
    public void addAction(PersistableAction action) {
        final ActionRecord actionRecord = new ActionRecord();
        actionRecord.mId = action.getId();
        actionRecord.mPersonnel = personnelId;
        // The timestamp sets replay order, since readActions sorts ascending on it.
        actionRecord.mTimeStamp = System.currentTimeMillis();

        // The class name that readActions later uses to rebuild the action is set only through
        // what the action writes into the record here.
        action.writeToData(actionRecord);
        realmManager.executeTransaction(new InsertActionTransaction(actionRecord));
    }

    public final List<PersistableAction> readActions(Realm realm, RealmQuery<ActionRecord> query) {

        RealmResults<ActionRecord> results = query.findAllSorted("mTimeStamp", Sort.ASCENDING);
        // The transaction wraps the loop because setFailed changes managed records.
        realm.beginTransaction();
        final List<PersistableAction> actions = new ArrayList<>(results.size());
        for (ActionRecord actionRecord : results) {
            PersistableAction action = null;
            try {
                Timber.v("Trying to recreate action from data: %s", actionRecord);
                // Important: Reflect action from the fully qualified classname
                final Class actionClass = Class.forName(actionRecord.getClassName());
                // newInstance needs an accessible no-argument constructor; otherwise
                // InstantiationException or IllegalAccessException is caught, logged and the
                // record skipped.
                action = (PersistableAction)actionClass.newInstance();
                action.setId(actionRecord.getId());

                // Read fields from the ActionRecord
                action.readFromData(actionRecord);

            } catch (ClassCastException e) {
                Timber.e(e, "ClassCastException trying to create PersistableAction from ActionData");
                action = null;
            } catch (ClassNotFoundException e) {
                Timber.e(e, "ClassNotFoundException trying to create PersistableAction from ActionData");
                action = null;
            } catch (InstantiationException e) {
                Timber.e(e, "InstantiationException trying to create PersistableAction from ActionData");
                action = null;
            } catch (IllegalAccessException e) {
                Timber.e(e, "IllegalAccessException trying to create PersistableAction from ActionData");
                action = null;
            } catch (JsonSyntaxException e) {
                Timber.e(e, "Incorrect Json format when reading action %s", actionRecord.getClassName());
                action = null;
            }

            // Only rebuilt actions are returned and get their failed flag cleared; records that
            // could not be rebuilt keep their flag and stay stored.
            if (action != null) {
                actions.add(action);
                actionRecord.setFailed(false);
            }
        }
        realm.commitTransaction();
        // Closes the realm it was given, so it cannot be used afterwards; both callers fetch one
        // with getActionDataRealm just before calling.
        realm.close();
        return actions;
    }

    @Override
    public void failedAction(String actionId) {
        realmManager.executeTransaction(realm -> markActionFailed(actionId, realm));
    }

    @Override
    public List<PersistableAction> getPersistedActions() {
        Realm realm = realmManager.getActionDataRealm();
        return readActions(realm, queryActionsForPersonnel(realm, personnelId));
    }

    @Override
    public void removeAction(String actionId) {
        realmManager.executeTransaction(realm -> deleteAction(actionId, realm));
    }

    @Override
    public Iterable<PersistableAction> restoreFailedActions() {
        Realm realm = realmManager.getActionDataRealm();
        RealmQuery<ActionRecord> query = queryActionsForPersonnel(realm, personnelId);
        // Narrows to failed records; since readActions clears the flag on each rebuilt action, a
        // second call right after finds only records that could not be rebuilt.
        query.equalTo("mFailed", true);
        return readActions(realm, query);
    }
}
