package app.session;

import android.content.Context;

import c.a.b_2;

import f.a.a_2;

public final class UserSessionPrefsProvider implements b_2 {

    public final a_2<Context> contextProvider;

    public UserSessionPrefsProvider(a_2<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        return new UserSessionPrefs(contextProvider.get());
    }
}
