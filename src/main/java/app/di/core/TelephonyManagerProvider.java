/*
 * Looks up the TelephonyManager system service from the injected Context on every get, throwing
 * NullPointerException instead of returning null when the lookup yields nothing.
 */
package app.di.core;

import android.content.Context;
import android.telephony.TelephonyManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TelephonyManagerProvider implements Factory<TelephonyManager> {
  public final CoreModule module;

  public final Provider<Context> contextProvider;

  public TelephonyManagerProvider(CoreModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public TelephonyManager get() {
    // When AppComponent builds this, the Context is its cached application instance, so every
    // lookup uses the same context.
    Context context = contextProvider.get();
    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    dagger.internal.Preconditions.checkNotNull(telephonyManager, "Cannot return null from a non-@Nullable @Provides method");
    return telephonyManager;
  }
}
