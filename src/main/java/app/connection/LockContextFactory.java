/*
 * Supplies LockContext objects to the dependency graph by combining a server handler, a realm
 * store and the session prefs taken from three providers.
 */
package app.connection;

import dagger.internal.Factory;
import javax.inject.Provider;

import app.evtero.realm.RealmStore;
import app.session.UserSessionPrefs;

import se.dravavia.tesapp.tesrest.ServerHandler;

/**
 * Every get() builds a new LockContext. The providers are read when get() runs, not at
 * construction.
 */
public final class LockContextFactory implements Factory<LockContext> {
  /**
   * Each provider is asked once per get(), so whether LockContexts share these objects depends on
   * how each provider scopes them.
   */
  public final Provider<ServerHandler> handlerProvider;
  public final Provider<RealmStore> cacheProvider;
  public final Provider<UserSessionPrefs> keyProvider;

  public LockContextFactory(Provider<ServerHandler> handlerProvider,
      Provider<RealmStore> cacheProvider,
      Provider<UserSessionPrefs> keyProvider) {
    super();
    this.handlerProvider = handlerProvider;
    this.cacheProvider = cacheProvider;
    this.keyProvider = keyProvider;
  }

  @Override
  public LockContext get() {
    // Order is handler, store, prefs, as the constructor expects.
    return new LockContext(handlerProvider.get(), cacheProvider.get(), keyProvider.get());
  }
}
