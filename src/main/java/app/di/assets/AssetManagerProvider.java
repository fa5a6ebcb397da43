/*
 * Supplies the AssetManager of the AssetsModule's host activity, read on each get; if getAssets
 * returns null, a NullPointerException is thrown instead of null being returned.
 */
package app.di.assets;

import android.content.res.AssetManager;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

public final class AssetManagerProvider implements Factory<AssetManager> {
    public final AssetsModule module;

    public AssetManagerProvider(AssetsModule module) {
        this.module = module;
    }

    @Override
    public AssetManager get() {
        AssetManager assets = module.host.getAssets();
        Preconditions.checkNotNull(assets, "Cannot return null from a non-@Nullable @Provides method");
        return assets;
    }
}
