/*
 * Builds the RestComponent from a required RestModule and hands out the ServerHandler through it.
 * A RestModule must be passed to the builder before build(). initialize wraps the module's
 * ServerHandler factory in DoubleCheck, so the first getServerHandler call creates the handler and
 * every later call returns that same instance.
 */
package se.dravavia.tesapp.tesrest;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class DaggerRestComponent implements RestComponent {
  public Provider<ServerHandler> provideServerHandlerProvider;

  private DaggerRestComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.provideServerHandlerProvider = DoubleCheck.provider(RestModule_ProvideServerHandlerFactory.create(builder.restModule));
  }

  @Override
  public ServerHandler getServerHandler() {
    return provideServerHandlerProvider.get();
  }

  public static final class Builder {
    public RestModule restModule;

    private Builder() {
    }

    public RestComponent build() {
      // build() fails at once with an IllegalStateException naming the module class when
      // restModule() was never called.
      if (restModule == null) {
        throw new IllegalStateException(RestModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerRestComponent(this);
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder environmentModule(EnvironmentModule environmentModule) {
      // Only rejects null; the module passed in is neither stored nor used.
      if (environmentModule == null) {
        throw new NullPointerException();
      }
      return this;
    }

    public Builder restModule(RestModule restModule) {
      if (restModule == null) {
        throw new NullPointerException();
      }
      this.restModule = restModule;
      return this;
    }
  }
}
