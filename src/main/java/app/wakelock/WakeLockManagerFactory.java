package app.wakelock;

import android.content.Context;
import android.os.PowerManager;

public final class WakeLockManagerFactory implements c.a.b_2 {
    public final f.a.a_2<Context> contextProvider;
    public final f.a.a_2<PowerManager> powerManagerProvider;

    public WakeLockManagerFactory(f.a.a_2<Context> contextProvider, f.a.a_2<PowerManager> powerManagerProvider) {
        this.contextProvider = contextProvider;
        this.powerManagerProvider = powerManagerProvider;
    }

    @Override
    public Object get() {
        return new WakeLockManager(this.contextProvider.get(), this.powerManagerProvider.get());
    }
}
