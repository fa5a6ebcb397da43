/*
 * Turns RestModule.provideServerHandler into a Factory, which DaggerRestComponent wraps for
 * caching. get() calls the module on each use and throws a NullPointerException if it returns
 * null.
 */
package se.dravavia.tesapp.tesrest;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

public final class RestModule_ProvideServerHandlerFactory implements Factory<ServerHandler> {
  public final RestModule module;

  public RestModule_ProvideServerHandlerFactory(RestModule module) {
    this.module = module;
  }

  @Override
  public ServerHandler get() {
    ServerHandler serverHandler = module.provideServerHandler();
    Preconditions.checkNotNull(serverHandler, "Cannot return null from a non-@Nullable @Provides method");
    return serverHandler;
  }

  public static Factory<ServerHandler> create(RestModule module) {
    return new RestModule_ProvideServerHandlerFactory(module);
  }

  /**
   * Proxies {@link RestModule#provideServerHandler()}.
   */
  public static ServerHandler proxyProvideServerHandler(RestModule instance) {
    // Calls the module directly, without the null check that get() applies.
    return instance.provideServerHandler();
  }
}
