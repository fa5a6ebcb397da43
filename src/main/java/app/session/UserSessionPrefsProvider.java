/*
 * Dagger factory that builds a new UserSessionPrefs from the injected Context on every get call,
 * so this class caches no instance.
 */
package app.session;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserSessionPrefsProvider implements Factory {

    public final Provider<Context> contextProvider;

    public UserSessionPrefsProvider(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        return new UserSessionPrefs(contextProvider.get());
    }
}
