package se.dravavia.android.evtero.data.realm;

import app.actiondata.SchemaMigrationCallback;

import io.realm.annotations.RealmModule;

@RealmModule
public class MessageSchemaModule {

    /**
     * Migration type for the message schema. It declares no members of its own: the steps are
     * SchemaMigrationCallback's.
     */
    public static class MessageSchemaMigration extends SchemaMigrationCallback {
    }
}
