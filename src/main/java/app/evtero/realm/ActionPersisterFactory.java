package app.evtero.realm;

import app.realm.RealmFactory;

import f.a.a_2;

import c.a.b_2;

public final class ActionPersisterFactory implements b_2 {
  public final a_2<RealmFactory> realmManagerProvider;

  public ActionPersisterFactory(a_2<RealmFactory> realmManagerProvider) {
    this.realmManagerProvider = realmManagerProvider;
  }

  /**
   * Every call returns a new RealmRepository built from the provided RealmFactory.
   */
  @Override
  public Object get() {
    return new RealmRepository(realmManagerProvider.get());
  }
}
