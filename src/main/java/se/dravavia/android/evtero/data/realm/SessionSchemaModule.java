package se.dravavia.android.evtero.data.realm;

import io.realm.annotations.RealmModule;

/**
 * Realm {@link RealmModule} for the session schema.
 */
@RealmModule
public class SessionSchemaModule {
}
