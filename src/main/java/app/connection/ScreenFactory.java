package app.connection;

import c.a.b_2;
import f.a.a_2;

import app.evtero.realm.RealmFactoryHolder;
import app.login.RoleChecker;
import app.session.UserSessionPrefs;

import se.dravavia.tesapp.tesrest.ServerHandler;

/**
 * Every get() builds a new SyncDependencies, taking each dependency from its provider at that
 * moment.
 */
public final class ScreenFactory implements b_2<SyncDependencies> {
  public final a_2<ServerHandler> handlerProvider;
  public final a_2<UserSessionPrefs> keyProvider;
  public final a_2<RealmFactoryHolder> cacheProvider;
  public final a_2<RoleChecker> statusProvider;

  public ScreenFactory(a_2<ServerHandler> handlerProvider,
      a_2<UserSessionPrefs> keyProvider,
      a_2<RealmFactoryHolder> cacheProvider,
      a_2<RoleChecker> statusProvider) {
    super();
    this.handlerProvider = handlerProvider;
    this.keyProvider = keyProvider;
    this.cacheProvider = cacheProvider;
    this.statusProvider = statusProvider;
  }

  @Override
  public SyncDependencies get() {
    // Arguments must follow the constructor order: handler, session prefs, realm holder, role
    // checker.
    return new SyncDependencies(handlerProvider.get(), keyProvider.get(), cacheProvider.get(), statusProvider.get());
  }
}
