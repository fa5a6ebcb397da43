/*
 * Dagger factory that builds a new DevicePreferences from the provided Context on every get call.
 */
package app.evtero.realm;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class DevicePreferencesFactory implements Factory {
  public final Provider<Context> contextProvider;

  public DevicePreferencesFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public Object get() {
    return new DevicePreferences(contextProvider.get());
  }
}
