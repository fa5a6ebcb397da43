/*
 * Dagger factory whose get call takes a RealmFactory from its provider and wraps it in a new
 * RealmFactoryHolder each time.
 */
package app.evtero.realm;

import app.realm.RealmFactory;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ActionPersisterFactory implements Factory {
  public final Provider<RealmFactory> realmManagerProvider;

  public ActionPersisterFactory(Provider<RealmFactory> realmManagerProvider) {
    this.realmManagerProvider = realmManagerProvider;
  }

  @Override
  public Object get() {
    return new RealmFactoryHolder(realmManagerProvider.get());
  }
}
