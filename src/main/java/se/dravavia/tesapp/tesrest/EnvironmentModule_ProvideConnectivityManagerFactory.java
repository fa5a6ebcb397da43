/*
 * Adapts EnvironmentModule.provideConnectivityManager into a Factory. get() asks the module again
 * on each call and refuses a null result, while the static proxy calls the module directly with no
 * null check.
 */
package se.dravavia.tesapp.tesrest;

import android.net.ConnectivityManager;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

public final class EnvironmentModule_ProvideConnectivityManagerFactory implements Factory<ConnectivityManager> {
  public final EnvironmentModule module;

  public EnvironmentModule_ProvideConnectivityManagerFactory(EnvironmentModule module) {
    this.module = module;
  }

  @Override
  public ConnectivityManager get() {
    ConnectivityManager connectivityManager = module.provideConnectivityManager();
    // Dagger's checkNotNull throws a NullPointerException with this message if the module returned
    // null, so callers of get() never receive null.
    Preconditions.checkNotNull(connectivityManager, "Cannot return null from a non-@Nullable @Provides method");
    return connectivityManager;
  }

  public static Factory<ConnectivityManager> create(EnvironmentModule module) {
    return new EnvironmentModule_ProvideConnectivityManagerFactory(module);
  }

  /**
   * Proxies {@link EnvironmentModule#provideConnectivityManager()}.
   */
  public static ConnectivityManager proxyProvideConnectivityManager(EnvironmentModule instance) {
    return instance.provideConnectivityManager();
  }
}
