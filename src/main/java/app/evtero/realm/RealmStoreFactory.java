package app.evtero.realm;

import app.session.UserSessionPrefs;
import app.realm.RealmFactory;
import app.support.MainHandler;

import f.a.a_2;

import c.a.b_2;

public final class RealmStoreFactory implements b_2 {
  public final a_2<RealmFactory> realmManagerProvider;
  public final a_2<MainHandler> schedulerProvider;
  public final a_2<UserSessionPrefs> appSettingsProvider;

  public RealmStoreFactory(
      a_2<RealmFactory> realmManagerProvider,
      a_2<MainHandler> schedulerProvider,
      a_2<UserSessionPrefs> appSettingsProvider) {
    this.realmManagerProvider = realmManagerProvider;
    this.schedulerProvider = schedulerProvider;
    this.appSettingsProvider = appSettingsProvider;
  }

  /**
   * Each call builds a new RealmStore, which opens its own sessionRealm, from the providers'
   * current values.
   */
  @Override
  public Object get() {
    return new RealmStore(
        realmManagerProvider.get(), schedulerProvider.get(), appSettingsProvider.get());
  }
}
