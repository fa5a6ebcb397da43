package se.dravavia.android.evtero.data.realm;

import io.realm.annotations.RealmModule;

/**
 * Realm {@link RealmModule} for the action data schema.
 */
@RealmModule
public class ActionDataSchemaModule {
}
