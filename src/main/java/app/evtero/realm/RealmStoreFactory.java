/*
 * Dagger factory that builds a new RealmStore on each get call, passing the realm factory,
 * MainHandler and session preferences in constructor order. Because RealmStore opens its session
 * realm in its constructor, every get call opens one.
 */
package app.evtero.realm;

import app.session.UserSessionPrefs;
import app.realm.RealmFactory;
import app.support.MainHandler;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class RealmStoreFactory implements Factory {
  public final Provider<RealmFactory> realmManagerProvider;
  public final Provider<MainHandler> schedulerProvider;
  public final Provider<UserSessionPrefs> appSettingsProvider;

  public RealmStoreFactory(
      Provider<RealmFactory> realmManagerProvider,
      Provider<MainHandler> schedulerProvider,
      Provider<UserSessionPrefs> appSettingsProvider) {
    this.realmManagerProvider = realmManagerProvider;
    this.schedulerProvider = schedulerProvider;
    this.appSettingsProvider = appSettingsProvider;
  }

  @Override
  public Object get() {
    return new RealmStore(
        realmManagerProvider.get(), schedulerProvider.get(), appSettingsProvider.get());
  }
}
