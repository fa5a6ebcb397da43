/*
 * Upgrades the stored schema one step at a time, carrying oldVersion forward after each step. A
 * start at 6 or above throws, and so does a result that differs from newVersion.
 */
package app.actiondata;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

public class SchemaMigrationCallback implements RealmMigration {
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        if (oldVersion >= 6L) {
            throw new RuntimeException("Seems like someone migrated this without bumping the SCHEMA_VERSION");
        }
        RealmSchema schema = realm.getSchema();
        if (oldVersion == 1L) {
            schema.get("StoredMessage").removeField("shouldBeUniqueInQueue");
            oldVersion += 1L;
        }
        // Versions 2 to 4 need no schema changes
        if (oldVersion < 5L) {
            oldVersion = 5L;
        }
        // Worked example from version 1: the field is dropped (1 to 2), the jump takes 2 to 5, and
        // this step takes 5 to 6, so newVersion must be 6 or the final check throws.
        if (oldVersion == 5L) {
            schema.get("StoredMessage").setRequired("personnelId", true);
            oldVersion += 1L;
        }
        if (oldVersion != newVersion) {
            throw new RuntimeException("Some weird migration going on, old version should match new version after migration");
        }
    }
}
