package app.connection;

import c.a.b_2;
import f.a.a_2;

import app.evtero.realm.RealmStore;
import app.session.UserSessionPrefs;

import se.dravavia.tesapp.tesrest.ServerHandler;

/**
 * Every get() builds a new LockContext. The providers are read when get() runs, not at
 * construction.
 */
public final class DetailFactory implements b_2<LockContext> {
  public final a_2<ServerHandler> handlerProvider;
  public final a_2<RealmStore> cacheProvider;
  public final a_2<UserSessionPrefs> keyProvider;

  public DetailFactory(a_2<ServerHandler> handlerProvider,
      a_2<RealmStore> cacheProvider,
      a_2<UserSessionPrefs> keyProvider) {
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
