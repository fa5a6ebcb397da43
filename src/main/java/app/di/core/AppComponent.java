/*
 * Assembles the app-wide object graph by hand: the constructor creates one provider per
 * dependency, and most are wrapped in DoubleCheck so each yields a single instance, created lazily
 * on the first get and then shared for the life of this AppComponent. CoreModule supplies the
 * application instance as Context and the system services derived from it, while RestComponent
 * supplies the ServerHandler. AssetsComponentImpl, built per AssetsModule, adds asset-level
 * providers, and its inner ServiceComponentImpl joins those with the app-level ones to build
 * presenters. createSessionManager and createMainNavigator build new objects on each call from the
 * shared instances.
 */
package app.di.core;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.PowerManager;
import android.telephony.TelephonyManager;

import app.arc.control.ArcControlPresenter;
import app.bluetooth.DeviceManager;
import app.connection.ConnectionToolbarListener;
import app.connection.ConnectionToolbarListenerFactory;
import app.connection.LockContextFactory;
import app.connection.LockContext;
import app.connection.SyncDependenciesFactory;
import app.connection.SyncDependencies;
import app.di.assets.AssetManagerProvider;
import app.di.assets.AssetsComponent;
import app.di.assets.LockDialogsProvider;
import app.di.assets.AssetsModule;
import app.di.factories.KeyTransferPresenterFactory;
import app.di.factories.AppModule;
import app.di.factories.ComponentContract;
import app.di.factories.ArcControlPresenterFactory;
import app.di.factories.SettingsPresenterFactory;
import app.di.factories.LockListPresenterFactory;
import app.evtero.locks.LockListPresenter;
import app.evtero.longkey.LongKeyPresenter;
import app.evtero.realm.ActionPersisterFactory;
import app.evtero.realm.DevicePreferences;
import app.evtero.realm.DevicePreferencesFactory;
import app.evtero.realm.RealmFactoryHolder;
import app.evtero.realm.RealmStore;
import app.evtero.realm.RealmStoreFactory;
import app.login.DepartmentDataLoader;
import app.login.DepartmentDataLoaderFactory;
import app.login.LoginMethodSet;
import app.login.LoginMethodSetFactory;
import app.login.RoleChecker;
import app.login.RoleCheckerFactory;
import app.realm.RealmFactory;
import app.realm.RealmFactoryProvider;
import app.session.DeviceInfoSource;
import app.session.SessionManager;
import app.session.UserSessionPrefs;
import app.session.UserSessionPrefsProvider;
import app.session.callback.DepartmentDataCallback;
import app.support.MainHandler;
import app.support.MainHandlerProvider;
import app.ui.dialog.ToastPresenter;
import app.ui.dialog.ToastProvider;
import app.ui.nav.MainNavigator;
import app.wakelock.WakeLockManager;
import app.wakelock.WakeLockManagerFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import se.dravavia.tesapp.tesrest.RestComponent;
import se.dravavia.tesapp.tesrest.ServerHandler;

public final class AppComponent implements CoreComponent {
    public Provider<Context> contextProvider;
    public Provider<PowerManager> powerManagerProvider;
    public Provider<WakeLockManager> wakeLockManagerProvider;
    public Provider<UserSessionPrefs> userSessionPrefsProvider;
    /**
     * Kept as a field, not only behind a provider, because createSessionManager asks it for the
     * ServerHandler directly.
     */
    public RestComponent restComponent;
    public Provider<LoginMethodSet> loginMethodSetProvider;
    public Provider<DevicePreferences> devicePreferencesProvider;
    public Provider<RealmFactory> realmFactoryProvider;
    public Provider<MainHandler> mainHandlerProvider;
    public Provider<RealmStore> realmStoreProvider;
    public Provider<ServerHandler> serverHandlerProvider;
    public Provider<RealmFactoryHolder> actionPersisterProvider;
    public Provider<RoleChecker> roleCheckerProvider;
    public Provider<SyncDependencies> syncDependenciesProvider;
    public Provider<DepartmentDataLoader> departmentDataLoaderProvider;
    public Provider<TelephonyManager> telephonyManagerProvider;
    public Provider<DeviceInfoSource> deviceInfoSourceProvider;
    public Provider<ToastPresenter> toastPresenterProvider;
    public Provider<ConnectionToolbarListener> connectionToolbarListenerProvider;
    public Provider<DeviceManager> deviceManagerProvider;

    /**
     * The raw cast on contextProvider needs the unchecked suppression, since EvteRoProvider is a
     * Factory<EvteRo> used as Provider<Context>. Assignments run in dependency order because each
     * factory captures the provider fields it is handed at that moment; moving a line above the
     * providers it uses would pass it null.
     */
    @SuppressWarnings("unchecked")
    public AppComponent(Builder builder) {
        // the application instance is the Context binding
        contextProvider = (Provider) DoubleCheck.provider(new EvteRoProvider(builder.coreModule));
        powerManagerProvider = DoubleCheck.provider(new PowerManagerProvider(builder.coreModule, contextProvider));
        wakeLockManagerProvider = DoubleCheck.provider(new WakeLockManagerFactory(contextProvider, powerManagerProvider));
        userSessionPrefsProvider = DoubleCheck.provider(new UserSessionPrefsProvider(contextProvider));
        // Builder fields are read only during construction, so later changes to the Builder do not
        // reach this component.
        restComponent = builder.restComponent;
        // A shared INSTANCE factory is still wrapped, so this component caches the first object it
        // yields.
        loginMethodSetProvider = DoubleCheck.provider(LoginMethodSetFactory.INSTANCE);
        devicePreferencesProvider = DoubleCheck.provider(new DevicePreferencesFactory(contextProvider));
        realmFactoryProvider = DoubleCheck.provider(new RealmFactoryProvider(contextProvider));
        mainHandlerProvider = DoubleCheck.provider(MainHandlerProvider.INSTANCE);
        // RealmStore is built from the RealmFactory, main handler and session prefs providers, so
        // those three must already be assigned.
        realmStoreProvider = DoubleCheck.provider(new RealmStoreFactory(realmFactoryProvider, mainHandlerProvider, userSessionPrefsProvider));
        // Left unwrapped, so every get calls restComponent.getServerHandler again rather than
        // reusing a cached handler.
        serverHandlerProvider = new ServerHandlerProvider(builder.restComponent);
        // Also unwrapped, so whether gets share one instance depends on ActionPersisterFactory
        // itself.
        actionPersisterProvider = new ActionPersisterFactory(realmFactoryProvider);
        roleCheckerProvider = DoubleCheck.provider(new RoleCheckerFactory(realmStoreProvider, userSessionPrefsProvider));
        // Combines the uncached ServerHandler and action persister providers with the cached
        // session prefs and role checker.
        syncDependenciesProvider = DoubleCheck.provider(new SyncDependenciesFactory(serverHandlerProvider, userSessionPrefsProvider, actionPersisterProvider, roleCheckerProvider));
        departmentDataLoaderProvider = DoubleCheck.provider(new DepartmentDataLoaderFactory(syncDependenciesProvider, realmStoreProvider, userSessionPrefsProvider));
        telephonyManagerProvider = DoubleCheck.provider(new TelephonyManagerProvider(builder.coreModule, contextProvider));
        // DeviceInfoProvider builds a new DeviceInfoImpl per get, but the DoubleCheck wrapper
        // means this component keeps only the first one.
        deviceInfoSourceProvider = DoubleCheck.provider(new DeviceInfoProvider(builder.coreModule, telephonyManagerProvider, contextProvider));
        toastPresenterProvider = DoubleCheck.provider(new ToastProvider(contextProvider));
        connectionToolbarListenerProvider = DoubleCheck.provider(new ConnectionToolbarListenerFactory(serverHandlerProvider));
        deviceManagerProvider = DoubleCheck.provider(new DeviceManagerProvider(builder.coreModule, contextProvider));
    }

    /**
     * Like the other getters, returns the cached instance; the first call triggers its creation.
     */
    public DevicePreferences getDevicePreferences() {
        return devicePreferencesProvider.get();
    }

    public RealmStore getRealmStore() {
        return realmStoreProvider.get();
    }

    /**
     * Each call builds a new SessionManager, but every argument except the ServerHandler comes
     * from a cached provider, so all SessionManagers share the same prefs, stores, RealmFactory
     * and other collaborators. A null ServerHandler fails here with a NullPointerException
     * carrying the given message.
     */
    public SessionManager createSessionManager() {
        ServerHandler serverHandler = restComponent.getServerHandler();
        Preconditions.checkNotNull(serverHandler, "Cannot return null from a non-@Nullable component method");
        return new SessionManager(serverHandler,
                wakeLockManagerProvider.get(),
                userSessionPrefsProvider.get(),
                realmStoreProvider.get(),
                departmentDataLoaderProvider.get(),
                contextProvider.get(),
                roleCheckerProvider.get(),
                devicePreferencesProvider.get(),
                realmFactoryProvider.get(),
                deviceInfoSourceProvider.get());
    }

    /**
     * Each MainNavigator gets its own SessionManager through createSessionManager.
     */
    public MainNavigator createMainNavigator() {
        // The RoleChecker passed here is the same cached instance that createSessionManager hands
        // to the new SessionManager.
        return new MainNavigator(roleCheckerProvider.get(), createSessionManager());
    }

    public UserSessionPrefs getUserSessionPrefs() {
        return userSessionPrefsProvider.get();
    }

    /**
     * Inner, non-static class: it reads the enclosing AppComponent's provider fields, so it is
     * created from an AppComponent instance, one per AssetsModule.
     */
    public final class AssetsComponentImpl implements AssetsComponent {
        public final AssetsModule assetsModule;
        public Provider<DepartmentDataCallback> departmentDataCallbackProvider;
        public Provider<AssetManager> assetManagerProvider;

        @SuppressWarnings("unchecked")
        public AssetsComponentImpl(AssetsModule assetsModule) {
            // Rejects a null module at construction instead of failing later inside a provider's
            // get.
            if (assetsModule == null) {
                throw new NullPointerException();
            }
            this.assetsModule = assetsModule;
            // Both asset-level providers are cached per AssetsComponentImpl, so each AssetsModule
            // gets its own cached callback and AssetManager.
            departmentDataCallbackProvider = (Provider) DoubleCheck.provider(new LockDialogsProvider(assetsModule));
            assetManagerProvider = DoubleCheck.provider(new AssetManagerProvider(this.assetsModule));
        }

        /**
         * Nested one level deeper, so its presenter factories can use providers from both this
         * AssetsComponentImpl and the outer AppComponent.
         */
        public final class ServiceComponentImpl implements ComponentContract {
            public final AppModule appModule;
            public Provider<Object> coreServiceProvider;
            public Provider<LockContext> lockContextProvider;
            public Provider<LockListPresenter> lockListPresenterProvider;
            public Provider<LongKeyPresenter> longKeyPresenterProvider;
            public Provider<ArcControlPresenter> arcControlPresenterProvider;

            public ServiceComponentImpl(AppModule appModule) {
                // Same null guard as the enclosing component, applied to the AppModule.
                if (appModule == null) {
                    throw new NullPointerException();
                }
                this.appModule = appModule;
                // Typed Provider<Object>; whatever SettingsPresenterFactory returns is cached once
                // for this service component.
                coreServiceProvider = DoubleCheck.provider(new SettingsPresenterFactory(appModule, devicePreferencesProvider));
                // Not wrapped in DoubleCheck, so each get on it goes through the factory; the
                // local and the field refer to the same object.
                LockContextFactory lockContextFactory = new LockContextFactory(serverHandlerProvider, realmStoreProvider, userSessionPrefsProvider);
                lockContextProvider = lockContextFactory;
                // Presenters are wired after lockContextFactory exists, and each presenter
                // provider is cached, so one service component yields one presenter of each kind.
                arcControlPresenterProvider = DoubleCheck.provider(new ArcControlPresenterFactory(this.appModule,
                        deviceManagerProvider,
                        mainHandlerProvider,
                        realmStoreProvider,
                        userSessionPrefsProvider,
                        assetManagerProvider,
                        lockContextFactory,
                        roleCheckerProvider));
                // Unlike the other two, the lock list presenter takes the department data loader
                // and neither the device manager nor the AssetManager.
                lockListPresenterProvider = DoubleCheck.provider(new LockListPresenterFactory(this.appModule,
                        mainHandlerProvider,
                        departmentDataCallbackProvider,
                        realmStoreProvider,
                        userSessionPrefsProvider,
                        roleCheckerProvider,
                        departmentDataLoaderProvider,
                        lockContextProvider));
                // Takes everything the arc control presenter does, plus the department data
                // callback.
                longKeyPresenterProvider = DoubleCheck.provider(new KeyTransferPresenterFactory(this.appModule,
                        deviceManagerProvider,
                        mainHandlerProvider,
                        departmentDataCallbackProvider,
                        realmStoreProvider,
                        userSessionPrefsProvider,
                        roleCheckerProvider,
                        assetManagerProvider,
                        lockContextProvider));
            }
        }
    }

    /**
     * Adapts RestComponent to the Provider API without caching: every get asks the RestComponent
     * anew and throws NullPointerException on a null handler.
     */
    public static class ServerHandlerProvider implements Provider<ServerHandler> {
        public final RestComponent restComponent;

        public ServerHandlerProvider(RestComponent restComponent) {
            this.restComponent = restComponent;
        }

        @Override
        public ServerHandler get() {
            ServerHandler serverHandler = restComponent.getServerHandler();
            Preconditions.checkNotNull(serverHandler, "Cannot return null from a non-@Nullable component method");
            return serverHandler;
        }
    }

    /**
     * Has no build step; the AppComponent constructor reads its two fields directly.
     */
    public static final class Builder {
        public CoreModule coreModule;
        public RestComponent restComponent;
    }
}
