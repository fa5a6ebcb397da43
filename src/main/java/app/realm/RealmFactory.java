/*
 * Opens the app's encrypted Realm databases. The constructor loads a 64-byte key from private
 * shared preferences, generating and saving one on first run, then builds three configurations
 * that share it: the app and action-data Realms are deleted when their schema changes, while the
 * message Realm migrates to schema version 6. Opening the message and app Realms once at
 * construction forces those migrations or deletions to happen up front. Callers get Realm
 * instances from the getters and must close them; executeTransaction opens and closes its own.
 */
package app.realm;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.log.RealmLog;

import java.security.SecureRandom;

import timber.log.Timber;

import se.dravavia.android.evtero.data.realm.ActionDataSchemaModule;
import se.dravavia.android.evtero.data.realm.AppSchemaModule;
import se.dravavia.android.evtero.data.realm.MessageSchemaModule;

public final class RealmFactory {
    public final RealmConfiguration messageConfig;
    public final RealmConfiguration actionDataConfig;
    public final RealmConfiguration appConfig;
    public Context context;
    public RealmConfiguration sessionConfig;

    public RealmFactory(Context context) {
        this.context = context;
        // Mode 0 is MODE_PRIVATE; a missing key becomes an empty array, which the length check
        // treats as first run.
        SharedPreferences realmPrefs = context.getSharedPreferences("REALM_FACTORY", 0);
        String encodedKey = realmPrefs.getString("REALM_KEY", null);
        byte[] encryptionKey = encodedKey != null ? Base64.decode(encodedKey, Base64.DEFAULT) : new byte[0];
        if (encryptionKey.length == 0) {
            // Realm requires exactly 64 key bytes; apply() writes the Base64 text to disk
            // asynchronously, and later constructions reuse this key.
            encryptionKey = new byte[64];
            new SecureRandom().nextBytes(encryptionKey);
            String encodedCode = Base64.encodeToString(encryptionKey, Base64.DEFAULT);
            realmPrefs.edit().putString("REALM_KEY", encodedCode).apply();
        }

        // The no-argument Builder requires Realm.init to have run already.
        RealmConfiguration.Builder appBuilder = new RealmConfiguration.Builder();
        appBuilder.name("app.realm");
        appBuilder.encryptionKey(encryptionKey);
        appBuilder.schemaVersion(1L);
        appBuilder.modules(new AppSchemaModule());
        // Any schema mismatch wipes app.realm instead of migrating it.
        appBuilder.deleteRealmIfMigrationNeeded();
        appConfig = appBuilder.build();

        RealmConfiguration.Builder messageBuilder = new RealmConfiguration.Builder();
        messageBuilder.name("message.realm");
        messageBuilder.encryptionKey(encryptionKey);
        // Schema version 6 with an explicit migration keeps message data across schema changes.
        messageBuilder.schemaVersion(6L);
        messageBuilder.modules(new MessageSchemaModule());
        messageBuilder.migration(new MessageSchemaModule.MessageSchemaMigration());
        messageConfig = messageBuilder.build();

        RealmConfiguration.Builder actionDataBuilder = new RealmConfiguration.Builder();
        actionDataBuilder.name("actiondata.realm");
        actionDataBuilder.encryptionKey(encryptionKey);
        actionDataBuilder.schemaVersion(1L);
        actionDataBuilder.modules(new ActionDataSchemaModule());
        actionDataBuilder.deleteRealmIfMigrationNeeded();
        actionDataConfig = actionDataBuilder.build();

        // Opening these two now applies the message migration and any app.realm deletion during
        // construction; the action-data Realm is opened only when first used.
        checkMigration(messageConfig);
        checkMigration(appConfig);
    }

    /**
     * Runs the transaction on a new action-data Realm; any Throwable from it is rethrown after the
     * rollback branch. The Realm is closed either way.
     */
    public void executeTransaction(Realm.Transaction dbTransaction) {
        Realm actionDataRealm = getActionDataRealm();
        actionDataRealm.beginTransaction();
        try {
            dbTransaction.execute(actionDataRealm);
            actionDataRealm.commitTransaction();
        } catch (Throwable e) {
            // roll back the open transaction before rethrowing
            if (actionDataRealm.isInTransaction()) {
                actionDataRealm.cancelTransaction();
            } else {
                RealmLog.warn("Could not cancel transaction, not currently in a transaction.");
            }
            throw e;
        } finally {
            // Closes the instance after a commit or a rollback alike, balancing the getInstance
            // call.
            actionDataRealm.close();
        }
    }

    /**
     * Each call returns a reference-counted instance that the caller has to close.
     */
    public Realm getActionDataRealm() {
        return Realm.getInstance(actionDataConfig);
    }

    public Realm getFallbackRealm() {
        return Realm.getInstance(sessionConfig);
    }

    public final void checkMigration(RealmConfiguration realmConfiguration) {
        Object[] logArgs = {realmConfiguration.getRealmFileName()};
        Timber.w("Checking if realm %s needs migration!", logArgs);
        // Only the side effect of opening matters: getInstance runs the configured migration or
        // deletion, and the Realm is closed straight away.
        Realm realm = Realm.getInstance(realmConfiguration);
        realm.close();
    }

    // The names RealmStore and the sync consumers use.
    public void initRealm(RealmConfiguration realmConfiguration) {
        checkMigration(realmConfiguration);
    }

    /**
     * getRealm and createRealm both defer to getFallbackRealm, which opens on sessionConfig.
     */
    public Realm getRealm() {
        return getFallbackRealm();
    }

    public Realm createRealm() {
        return getFallbackRealm();
    }
}
