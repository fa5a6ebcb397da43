/*
 * Supplies the key transfer presenter to the dependency graph. get() asks all eight providers in
 * field order and builds a KeyTransferPresenter from the device manager, main handler, realm
 * store, session prefs, asset manager and lock context. The class implements the raw Factory type,
 * so get() returns Object and the caller casts it.
 */
package app.di.factories;

import android.content.res.AssetManager;

import javax.inject.Provider;

import app.bluetooth.DeviceManager;
import app.connection.LockContext;
import app.evtero.longkey.KeyTransferPresenter;
import app.evtero.realm.RealmStore;
import app.login.RoleChecker;
import app.session.UserSessionPrefs;
import app.session.callback.DepartmentDataCallback;
import app.support.MainHandler;

import dagger.internal.Factory;

/**
 * Builds a new KeyTransferPresenter on every get(); nothing is cached between calls.
 */
public final class KeyTransferPresenterFactory implements Factory {
    public final AppModule module;
    /**
     * Field names do not follow the types: sessionProvider gives the DeviceManager,
     * preferencesProvider the MainHandler, cryptoProvider the DepartmentDataCallback,
     * storageProvider the RealmStore, configProvider the UserSessionPrefs and userProvider the
     * LockContext.
     */
    public final Provider<DeviceManager> sessionProvider;
    public final Provider<MainHandler> preferencesProvider;
    /**
     * Typed as DepartmentDataCallback. LockListPresenterFactory passes the same kind of provider's
     * value on to its presenter, but this class does not.
     */
    public final Provider<DepartmentDataCallback> cryptoProvider;
    public final Provider<RealmStore> storageProvider;
    public final Provider<UserSessionPrefs> configProvider;
    public final Provider<RoleChecker> roleProvider;
    public final Provider<AssetManager> assetsProvider;
    public final Provider<LockContext> userProvider;

    /**
     * Takes two providers, crypto and role, whose values get() fetches and then drops.
     */
    public KeyTransferPresenterFactory(AppModule module, Provider<DeviceManager> sessionProvider, Provider<MainHandler> preferencesProvider, Provider<DepartmentDataCallback> cryptoProvider, Provider<RealmStore> storageProvider, Provider<UserSessionPrefs> configProvider, Provider<RoleChecker> roleProvider, Provider<AssetManager> assetsProvider, Provider<LockContext> userProvider) {
        // Stores the providers only; nothing is resolved before get().
        this.module = module;
        this.sessionProvider = sessionProvider;
        this.preferencesProvider = preferencesProvider;
        this.cryptoProvider = cryptoProvider;
        this.storageProvider = storageProvider;
        this.configProvider = configProvider;
        this.roleProvider = roleProvider;
        this.assetsProvider = assetsProvider;
        this.userProvider = userProvider;
    }

    /**
     * Every call makes a new presenter, so two calls give two presenters even if the providers
     * hand back shared objects.
     */
    @Override
    public Object get() {
        // All eight providers are resolved in field order, including the two dropped ones;
        // removing those calls would stop those objects being created here.
        DeviceManager deviceManager = this.sessionProvider.get();
        MainHandler mainHandler = this.preferencesProvider.get();
        // Resolved, but not passed on to the presenter
        this.cryptoProvider.get();
        RealmStore realmStore = this.storageProvider.get();
        UserSessionPrefs settings = this.configProvider.get();
        // Resolved, but not passed on to the presenter
        this.roleProvider.get();
        AssetManager assetManager = this.assetsProvider.get();
        LockContext lockContext = this.userProvider.get();
        // Only six of the eight resolved values reach the presenter; the department callback and
        // role checker do not.
        KeyTransferPresenter presenter = new KeyTransferPresenter(deviceManager, mainHandler, realmStore, settings, assetManager, lockContext);
        // Always passes, as new never yields null; it upholds the non-null rule for provision
        // methods.
        dagger.internal.Preconditions.checkNotNull(presenter, "Cannot return null from a non-@Nullable @Provides method");
        return presenter;
    }
}
