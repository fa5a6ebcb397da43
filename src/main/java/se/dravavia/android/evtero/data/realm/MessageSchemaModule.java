package se.dravavia.android.evtero.data.realm;

import app.actiondata.n0;

import io.realm.annotations.RealmModule;

@RealmModule
public class MessageSchemaModule {

    /**
     * Migration type for the message schema. It declares no members of its own.
     */
    public static class MessageSchemaMigration implements n0 {
    }
}
