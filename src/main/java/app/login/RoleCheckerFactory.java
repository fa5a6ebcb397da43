/*
 * Dagger factory that builds a new RoleChecker on each get call from a Realm store provider and a
 * session preferences provider.
 */
package app.login;

import javax.inject.Provider;

import app.evtero.realm.RealmStore;
import app.session.UserSessionPrefs;

import dagger.internal.Factory;

public final class RoleCheckerFactory implements Factory {
    /**
     * Supplies the RealmStore passed as RoleChecker's first constructor argument.
     */
    public final Provider<RealmStore> preferencesProvider;
    public final Provider<UserSessionPrefs> settingsProvider;

    public RoleCheckerFactory(Provider<RealmStore> preferencesProvider, Provider<UserSessionPrefs> settingsProvider) {
        this.preferencesProvider = preferencesProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public Object get() {
        return new RoleChecker(this.preferencesProvider.get(), this.settingsProvider.get());
    }
}
