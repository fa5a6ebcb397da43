/*
 * Dagger factory that builds a new ConnectionToolbarListener on every get() from the provided
 * ServerHandler; each new listener registers itself with that handler as it is built.
 */
package app.connection;

import dagger.internal.Factory;

import javax.inject.Provider;

import se.dravavia.tesapp.tesrest.ServerHandler;

public final class ConnectionToolbarListenerFactory implements Factory<ConnectionToolbarListener> {
  public final Provider<ServerHandler> handlerProvider;

  public ConnectionToolbarListenerFactory(Provider<ServerHandler> handlerProvider) {
    super();
    this.handlerProvider = handlerProvider;
  }

  @Override
  public ConnectionToolbarListener get() {
    return new ConnectionToolbarListener(handlerProvider.get());
  }
}
