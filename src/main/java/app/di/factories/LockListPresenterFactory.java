/*
 * Supplies the lock list presenter to the dependency graph. get() takes one value from each of
 * seven providers and passes them to LockListPresenterImpl. Since the class implements the raw
 * Factory type, get() returns Object and the caller casts it.
 */
package app.di.factories;

import javax.inject.Provider;

import app.connection.LockContext;
import app.evtero.locks.LockListPresenterImpl;
import app.evtero.realm.RealmStore;
import app.login.DepartmentDataLoader;
import app.login.RoleChecker;
import app.session.UserSessionPrefs;
import app.session.callback.DepartmentDataCallback;
import app.support.MainHandler;

import dagger.internal.Factory;

/**
 * Builds a new LockListPresenterImpl on every get(); nothing is cached.
 */
public final class LockListPresenterFactory implements Factory {
    public final AppModule module;
    /**
     * Field names do not follow the types: preferencesProvider gives the MainHandler,
     * cryptoProvider the DepartmentDataCallback, storageProvider the RealmStore, configProvider
     * the UserSessionPrefs, lockInfoProvider the DepartmentDataLoader and userProvider the
     * LockContext.
     */
    public final Provider<MainHandler> preferencesProvider;
    public final Provider<DepartmentDataCallback> cryptoProvider;
    public final Provider<RealmStore> storageProvider;
    public final Provider<UserSessionPrefs> configProvider;
    public final Provider<RoleChecker> roleProvider;
    public final Provider<DepartmentDataLoader> lockInfoProvider;
    public final Provider<LockContext> userProvider;

    /**
     * Stores the providers only; the first provider call happens in get().
     */
    public LockListPresenterFactory(AppModule module, Provider<MainHandler> preferencesProvider, Provider<DepartmentDataCallback> cryptoProvider, Provider<RealmStore> storageProvider, Provider<UserSessionPrefs> configProvider, Provider<RoleChecker> roleProvider, Provider<DepartmentDataLoader> lockInfoProvider, Provider<LockContext> userProvider) {
        this.module = module;
        this.preferencesProvider = preferencesProvider;
        this.cryptoProvider = cryptoProvider;
        this.storageProvider = storageProvider;
        this.configProvider = configProvider;
        this.roleProvider = roleProvider;
        this.lockInfoProvider = lockInfoProvider;
        this.userProvider = userProvider;
    }

    @Override
    public Object get() {
        // Java evaluates arguments left to right, so the providers resolve in field order, and
        // every resolved value reaches the presenter.
        LockListPresenterImpl presenter = new LockListPresenterImpl(
                this.preferencesProvider.get(),
                this.cryptoProvider.get(),
                this.storageProvider.get(),
                this.configProvider.get(),
                this.roleProvider.get(),
                this.lockInfoProvider.get(),
                this.userProvider.get()
        );
        // Always passes, since the presenter comes from new; it upholds the non-null rule for
        // provision methods.
        dagger.internal.Preconditions.checkNotNull(presenter, "Cannot return null from a non-@Nullable @Provides method");
        return presenter;
    }
}
