/*
 * Dagger factory that builds a new DepartmentDataLoader on every get call, taking the sync
 * dependencies, Realm store and session preferences from their providers at that moment.
 */
package app.login;

import javax.inject.Provider;

import app.connection.SyncDependencies;
import app.evtero.realm.RealmStore;
import app.session.UserSessionPrefs;

import dagger.internal.Factory;

public final class DepartmentDataLoaderFactory implements Factory {
    public final Provider<SyncDependencies> repositoryProvider;
    public final Provider<RealmStore> realmStoreProvider;
    public final Provider<UserSessionPrefs> settingsProvider;

    public DepartmentDataLoaderFactory(Provider<SyncDependencies> repositoryProvider, Provider<RealmStore> realmStoreProvider, Provider<UserSessionPrefs> settingsProvider) {
        this.repositoryProvider = repositoryProvider;
        this.realmStoreProvider = realmStoreProvider;
        this.settingsProvider = settingsProvider;
    }

    /**
     * Each call asks every provider again, so whether instances are shared depends on the
     * providers. The Object return type comes from implementing the raw Factory interface.
     */
    @Override
    public Object get() {
        return new DepartmentDataLoader(
                this.repositoryProvider.get(),
                this.realmStoreProvider.get(),
                this.settingsProvider.get()
        );
    }
}
