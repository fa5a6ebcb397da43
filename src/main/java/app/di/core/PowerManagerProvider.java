/*
 * Looks up the PowerManager system service from the injected Context on each get; a null lookup
 * throws NullPointerException rather than returning null.
 */
package app.di.core;

import android.content.Context;
import android.os.PowerManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PowerManagerProvider implements Factory<PowerManager> {
  public final CoreModule module;

  public final Provider<Context> contextProvider;

  public PowerManagerProvider(CoreModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PowerManager get() {
    Context context = contextProvider.get();
    // The cast matches the type Android registers under POWER_SERVICE.
    PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    dagger.internal.Preconditions.checkNotNull(powerManager, "Cannot return null from a non-@Nullable @Provides method");
    return powerManager;
  }
}
