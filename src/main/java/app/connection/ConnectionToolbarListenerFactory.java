package app.connection;

import c.a.b_2;
import f.a.a_2;

import se.dravavia.tesapp.tesrest.ServerHandler;

/**
 * Every get() builds a new listener, and that listener registers itself with the server handler.
 */
public final class ConnectionToolbarListenerFactory implements b_2<ConnectionToolbarListener> {
  public final a_2<ServerHandler> handlerProvider;

  public ConnectionToolbarListenerFactory(a_2<ServerHandler> handlerProvider) {
    super();
    this.handlerProvider = handlerProvider;
  }

  @Override
  public ConnectionToolbarListener get() {
    return new ConnectionToolbarListener(handlerProvider.get());
  }
}
