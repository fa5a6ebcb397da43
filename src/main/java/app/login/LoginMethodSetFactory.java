/*
 * Dagger factory with one shared stateless instance whose get returns a new LoginMethodSet each
 * call.
 */
package app.login;

import dagger.internal.Factory;

public final class LoginMethodSetFactory implements Factory {
    public static final LoginMethodSetFactory INSTANCE = new LoginMethodSetFactory();

    @Override
    public Object get() {
        return new LoginMethodSet();
    }
}
