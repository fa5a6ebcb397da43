package app.di.assets;

import app.session.callback.LockDialogs;

import b.d.a.a.d.h.f_2;

import dagger.internal.Factory;

/**
 * Builds a new LockDialogs for the module's host activity on every get(); AppComponent caches the
 * result.
 */
public final class AssetsHolderProvider implements Factory<LockDialogs> {
  public final AssetsModule module;

  public AssetsHolderProvider(AssetsModule module) {
    this.module = module;
  }

  @Override
  public LockDialogs get() {
    LockDialogs dialogs = new LockDialogs(module.host);
    f_2.f(dialogs, "Cannot return null from a non-@Nullable @Provides method");
    return dialogs;
  }
}
