/*
 * Creates a new DeviceInfoImpl on each get, first pulling the TelephonyManager and then the
 * Context from their providers and passing the CoreModule through. AppComponent wraps this factory
 * in DoubleCheck, so there only the first instance it builds is kept and shared.
 */
package app.di.core;

import android.content.Context;
import android.telephony.TelephonyManager;

import app.session.DeviceInfoSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceInfoProvider implements Factory<DeviceInfoSource> {
  public final CoreModule module;

  public final Provider<TelephonyManager> telephonyManagerProvider;

  public final Provider<Context> contextProvider;

  public DeviceInfoProvider(CoreModule module,
      Provider<TelephonyManager> telephonyManagerProvider,
      Provider<Context> contextProvider) {
    this.module = module;
    this.telephonyManagerProvider = telephonyManagerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public DeviceInfoSource get() {
    TelephonyManager telephonyManager = telephonyManagerProvider.get();
    Context context = contextProvider.get();
    DeviceInfoImpl deviceInfo = new DeviceInfoImpl(module, context, telephonyManager);
    dagger.internal.Preconditions.checkNotNull(deviceInfo, "Cannot return null from a non-@Nullable @Provides method");
    return deviceInfo;
  }
}
