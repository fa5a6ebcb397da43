/*
 * Supplies the ARC control presenter to the dependency graph. get() pulls the device manager, main
 * handler, realm store, session prefs, asset manager, lock context and role checker from their
 * providers and passes them to ArcControlPresenterImpl. The class implements the raw Factory type,
 * so get() returns Object and the caller has to cast it to the presenter type.
 */
package app.di.factories;

import android.content.res.AssetManager;

import javax.inject.Provider;

import app.arc.control.ArcControlPresenterImpl;
import app.bluetooth.DeviceManager;
import app.connection.LockContext;
import app.evtero.realm.RealmStore;
import app.login.RoleChecker;
import app.session.UserSessionPrefs;
import app.support.MainHandler;

import dagger.internal.Factory;

/**
 * Builds a new ArcControlPresenterImpl on every get(); nothing is cached, so each call resolves
 * all seven providers again.
 */
public final class ArcControlPresenterFactory implements Factory {
    public final AppModule module;
    /**
     * Field names do not follow the types they hold: sessionProvider gives the DeviceManager,
     * preferencesProvider the MainHandler, storageProvider the RealmStore, configProvider the
     * UserSessionPrefs and userProvider the LockContext.
     */
    public final Provider<DeviceManager> sessionProvider;
    public final Provider<MainHandler> preferencesProvider;
    public final Provider<RealmStore> storageProvider;
    public final Provider<UserSessionPrefs> configProvider;
    public final Provider<AssetManager> assetsProvider;
    public final Provider<LockContext> userProvider;
    public final Provider<RoleChecker> roleProvider;

    /**
     * Only stores the providers; nothing is resolved until get().
     */
    public ArcControlPresenterFactory(AppModule module, Provider<DeviceManager> sessionProvider, Provider<MainHandler> preferencesProvider, Provider<RealmStore> storageProvider, Provider<UserSessionPrefs> configProvider, Provider<AssetManager> assetsProvider, Provider<LockContext> userProvider, Provider<RoleChecker> roleProvider) {
        this.module = module;
        this.sessionProvider = sessionProvider;
        this.preferencesProvider = preferencesProvider;
        this.storageProvider = storageProvider;
        this.configProvider = configProvider;
        this.assetsProvider = assetsProvider;
        this.userProvider = userProvider;
        this.roleProvider = roleProvider;
    }

    @Override
    public Object get() {
        // Providers are resolved in field order, which differs from the presenter's argument
        // order.
        DeviceManager deviceManager = this.sessionProvider.get();
        MainHandler mainHandler = this.preferencesProvider.get();
        RealmStore realmStore = this.storageProvider.get();
        UserSessionPrefs settings = this.configProvider.get();
        AssetManager assetManager = this.assetsProvider.get();
        LockContext lockContext = this.userProvider.get();
        RoleChecker roleChecker = this.roleProvider.get();
        // The role checker goes first here even though its provider is fetched last.
        ArcControlPresenterImpl presenter = new ArcControlPresenterImpl(roleChecker, deviceManager, mainHandler, realmStore, settings, assetManager, lockContext);
        // Cannot fail, since the presenter was just built with new; it keeps the non-null rule for
        // provision methods.
        dagger.internal.Preconditions.checkNotNull(presenter, "Cannot return null from a non-@Nullable @Provides method");
        return presenter;
    }
}
