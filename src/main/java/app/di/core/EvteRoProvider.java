package app.di.core;

import se.dravavia.android.evtero.EvteRo;

import dagger.internal.Factory;

/**
 * Hands out the EvteRo held by CoreModule; AppComponent also uses it as the Context binding.
 */
public final class EvteRoProvider implements Factory<EvteRo> {
  public final CoreModule module;

  public EvteRoProvider(CoreModule module) {
    this.module = module;
  }

  @Override
  public EvteRo get() {
    EvteRo evteRo = module.evteRo;
    dagger.internal.Preconditions.checkNotNull(evteRo, "Cannot return null from a non-@Nullable @Provides method");
    return evteRo;
  }
}
