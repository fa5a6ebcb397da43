// Stand-in for io.realm.RealmConfiguration (Realm Java 4.x): names an in-memory store of the Realm stand-in; the
// store lives as long as the process and every Realm opened with the same name shares it.
package io.realm;

import java.io.File;

public class RealmConfiguration {
    public final File realmDirectory;
    public final String realmFileName;
    public final byte[] key;
    public final long schemaVersion;
    public final RealmMigration migration;
    public final boolean deleteRealmIfMigrationNeeded;
    public final Object[] modules;

    RealmConfiguration(Builder builder) {
        realmDirectory = builder.directory;
        realmFileName = builder.fileName;
        key = builder.key;
        schemaVersion = builder.schemaVersion;
        migration = builder.migration;
        deleteRealmIfMigrationNeeded = builder.deleteRealmIfMigrationNeeded;
        modules = builder.modules;
    }

    public byte[] getEncryptionKey() {
        return key == null ? null : key.clone();
    }

    public String getRealmFileName() {
        return realmFileName;
    }

    public String getPath() {
        return new File(realmDirectory, realmFileName).getAbsolutePath();
    }

    public static class Builder {
        File directory;
        String fileName = "default.realm";
        byte[] key;
        long schemaVersion;
        RealmMigration migration;
        boolean deleteRealmIfMigrationNeeded;
        Object[] modules = new Object[0];

        public Builder() {
            if (BaseRealm.applicationContext == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
            }
            directory = BaseRealm.applicationContext.getFilesDir();
        }

        public Builder name(String filename) {
            // Any name is kept here, null or empty too; Realm throws IllegalArgumentException for
            // those.
            fileName = filename;
            return this;
        }

        public Builder encryptionKey(byte[] key) {
            // A key of any length is kept here, where Realm throws IllegalArgumentException unless
            // it has 64 bytes.
            this.key = key.clone();
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            // A negative version is kept here; Realm throws IllegalArgumentException.
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            this.migration = migration;
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            deleteRealmIfMigrationNeeded = true;
            return this;
        }

        public Builder modules(Object baseModule, Object... additionalModules) {
            modules = new Object[additionalModules.length + 1];
            modules[0] = baseModule;
            System.arraycopy(additionalModules, 0, modules, 1, additionalModules.length);
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
