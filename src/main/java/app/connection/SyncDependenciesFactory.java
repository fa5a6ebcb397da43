/*
 * Supplies SyncDependencies to the dependency graph from four providers: the server handler, the
 * session prefs, the realm factory holder and the role checker.
 */
package app.connection;

import dagger.internal.Factory;
import javax.inject.Provider;

import app.evtero.realm.RealmFactoryHolder;
import app.login.RoleChecker;
import app.session.UserSessionPrefs;

import se.dravavia.tesapp.tesrest.ServerHandler;

/**
 * Every get() builds a new SyncDependencies, taking each dependency from its provider at that
 * moment.
 */
public final class SyncDependenciesFactory implements Factory<SyncDependencies> {
  public final Provider<ServerHandler> handlerProvider;
  public final Provider<UserSessionPrefs> keyProvider;
  /**
   * Supplies a RealmFactoryHolder, not the RealmStore that cacheProvider gives in
   * LockContextFactory, so the two factories' providers are not interchangeable.
   */
  public final Provider<RealmFactoryHolder> cacheProvider;
  public final Provider<RoleChecker> statusProvider;

  /**
   * Only stores the providers. None is called before get(), so a failing provider shows up at the
   * first get().
   */
  public SyncDependenciesFactory(Provider<ServerHandler> handlerProvider,
      Provider<UserSessionPrefs> keyProvider,
      Provider<RealmFactoryHolder> cacheProvider,
      Provider<RoleChecker> statusProvider) {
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
