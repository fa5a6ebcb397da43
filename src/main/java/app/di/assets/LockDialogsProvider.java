/*
 * Supplies LockDialogs bound to the activity that the AssetsModule holds as host.
 */
package app.di.assets;

import app.session.callback.LockDialogs;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

/**
 * Builds a new LockDialogs for the module's host activity on every get(); AppComponent caches the
 * result.
 */
public final class LockDialogsProvider implements Factory<LockDialogs> {
  public final AssetsModule module;

  public LockDialogsProvider(AssetsModule module) {
    this.module = module;
  }

  @Override
  public LockDialogs get() {
    LockDialogs dialogs = new LockDialogs(module.host);
    // A new expression never yields null, so this check always passes; it keeps the non-null
    // contract of the provision method.
    Preconditions.checkNotNull(dialogs, "Cannot return null from a non-@Nullable @Provides method");
    return dialogs;
  }
}
