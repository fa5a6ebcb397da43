package app.support;

import c.a.b_2;

/**
 * Stateless shared instance. Each get() returns a new MainHandler.
 */
public final class MainHandlerProvider implements b_2<MainHandler> {
  public static final MainHandlerProvider INSTANCE = new MainHandlerProvider();

  @Override
  public MainHandler get() {
    return new MainHandler();
  }
}
