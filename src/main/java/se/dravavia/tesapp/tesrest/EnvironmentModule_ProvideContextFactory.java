/*
 * Wraps EnvironmentModule.provideContext as a Factory whose get() asks the module anew on each
 * call and throws a NullPointerException on a null Context; proxyProvideContext skips that check.
 */
package se.dravavia.tesapp.tesrest;

import android.content.Context;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

public final class EnvironmentModule_ProvideContextFactory implements Factory<Context> {
  public final EnvironmentModule module;

  public EnvironmentModule_ProvideContextFactory(EnvironmentModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    Context context = module.provideContext();
    Preconditions.checkNotNull(context, "Cannot return null from a non-@Nullable @Provides method");
    return context;
  }

  public static Factory<Context> create(EnvironmentModule module) {
    return new EnvironmentModule_ProvideContextFactory(module);
  }

  /**
   * Proxies {@link EnvironmentModule#provideContext()}.
   */
  public static Context proxyProvideContext(EnvironmentModule instance) {
    // Returns whatever the module gives, null included, unlike get().
    return instance.provideContext();
  }
}
