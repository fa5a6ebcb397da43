/*
 * Builds a new RealmFactory on every get, repeating key loading and migration checks each time;
 * AppComponent caches it with DoubleCheck.
 */
package app.realm;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RealmFactoryProvider implements Factory<RealmFactory> {
  public final Provider<Context> contextProvider;

  public RealmFactoryProvider(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public RealmFactory get() {
    return new RealmFactory(contextProvider.get());
  }
}
