/*
 * Dagger factory that builds a new ToastPresenter on every get, taking its Context from the
 * injected provider at that moment.
 */
package app.ui.dialog;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ToastProvider implements Factory<ToastPresenter> {
	public final Provider<Context> contextProvider;

	public ToastProvider(Provider<Context> contextProvider) {
		this.contextProvider = contextProvider;
	}

	@Override
	public ToastPresenter get() {
		return new ToastPresenter(contextProvider.get());
	}
}
