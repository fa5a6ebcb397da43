/*
 * Supplies the settings presenter to the dependency graph, built from the DevicePreferences its
 * provider returns when get() runs. Because it is typed Factory<Object>, callers cast the result.
 */
package app.di.factories;

import javax.inject.Provider;

import app.evtero.realm.DevicePreferences;
import app.settings.SettingsPresenter;

import dagger.internal.Factory;

/**
 * Builds a new SettingsPresenter from the device preferences on every get(); nothing is cached.
 */
public final class SettingsPresenterFactory implements Factory<Object> {
    public final AppModule module;
    /**
     * Named cryptoProvider, but it supplies the DevicePreferences handed to SettingsPresenter.
     */
    public final Provider<DevicePreferences> cryptoProvider;

    public SettingsPresenterFactory(AppModule module, Provider<DevicePreferences> cryptoProvider) {
        this.module = module;
        this.cryptoProvider = cryptoProvider;
    }

    @Override
    public Object get() {
        SettingsPresenter presenter = new SettingsPresenter(this.cryptoProvider.get());
        // Cannot fail, as new never yields null.
        dagger.internal.Preconditions.checkNotNull(presenter, "Cannot return null from a non-@Nullable @Provides method");
        return presenter;
    }
}
