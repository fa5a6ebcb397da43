/*
 * Supplies the DeviceManager to the dependency graph, built from the Context that contextProvider
 * returns at the time of get().
 */
package app.di.core;

import android.content.Context;

import app.bluetooth.DeviceManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Creates a new DeviceManager from the Context on each get(); AppComponent caches it, so one
 * instance is shared.
 */
public final class DeviceManagerProvider implements Factory<DeviceManager> {
  public final CoreModule module;

  public final Provider<Context> contextProvider;

  public DeviceManagerProvider(CoreModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public DeviceManager get() {
    // The Context is fetched on every call rather than stored, so the DeviceManager receives
    // whatever context the provider gives at that moment.
    Context context = contextProvider.get();
    DeviceManager deviceManager = new DeviceManager(context);
    dagger.internal.Preconditions.checkNotNull(deviceManager, "Cannot return null from a non-@Nullable @Provides method");
    return deviceManager;
  }
}
