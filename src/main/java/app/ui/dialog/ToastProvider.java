package app.ui.dialog;

import c.a.b_2;

import f.a.a_2;

import android.content.Context;

public final class ToastProvider implements b_2 {
	public final a_2<Context> contextProvider;

	public ToastProvider(a_2<Context> contextProvider) {
		this.contextProvider = contextProvider;
	}

	@Override
	public Object get() {
		return new ToastPresenter(contextProvider.get());
	}
}
