/*
 * Dagger factory that returns a new MainHandler on every get(); the shared INSTANCE holds no
 * state.
 */
package app.support;

import dagger.internal.Factory;

public final class MainHandlerProvider implements Factory<MainHandler> {
  public static final MainHandlerProvider INSTANCE = new MainHandlerProvider();

  @Override
  public MainHandler get() {
    return new MainHandler();
  }
}
