/*
 * Dagger factory that builds a new WakeLockManager on every get from the context and power manager
 * providers, with no caching.
 */
package app.wakelock;

import android.content.Context;
import android.os.PowerManager;

public final class WakeLockManagerFactory implements dagger.internal.Factory<WakeLockManager> {
    public final javax.inject.Provider<Context> contextProvider;
    public final javax.inject.Provider<PowerManager> powerManagerProvider;

    public WakeLockManagerFactory(javax.inject.Provider<Context> contextProvider, javax.inject.Provider<PowerManager> powerManagerProvider) {
        this.contextProvider = contextProvider;
        this.powerManagerProvider = powerManagerProvider;
    }

    @Override
    public WakeLockManager get() {
        // Both providers are queried again on each call.
        return new WakeLockManager(this.contextProvider.get(), this.powerManagerProvider.get());
    }
}
