package app.evtero.realm;

import android.content.Context;

import c.a.b_2;
import f.a.a_2;

public final class DevicePreferencesFactory implements b_2 {
  public final a_2<Context> contextProvider;

  public DevicePreferencesFactory(a_2<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  /**
   * Each call builds a new DevicePreferences from the provider's current context.
   */
  @Override
  public Object get() {
    return new DevicePreferences(contextProvider.get());
  }
}
