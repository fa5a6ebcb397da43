/*
 * Settings screen that shows the phone name, number, primary server address and app version
 * supplied by SettingsPresenter. bindViews must run before the presenter calls showDeviceInfo or
 * setVersion, because both write to the views it looks up.
 */
package app.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.di.core.AppComponent;
import app.di.factories.ComponentContract;
import app.ui.base2.BaseFragment;

import se.dravavia.android.evtero.R;

public class SettingsFragment extends BaseFragment<SettingsPresenter, SettingsView> implements SettingsView {
	public TextView version;
	public TextView number;
	public TextView name;
	public TextView address;

	@Override
	public void setVersion(final String version) {
		this.version.setText(version);
	}

	@Override
	public void bindViews(final View view, final Bundle savedInstanceState) {
		number = view.findViewById(R.id.phone_nbr);
		name = view.findViewById(R.id.phone_name);
		address = view.findViewById(R.id.primary_address);
		version = view.findViewById(R.id.version);
	}

	@Override
	public void setupComponent(final ComponentContract componentContract) {
		// The component contract must be this service component; the object from its core service
		// provider is cast to the presenter.
		final AppComponent.AssetsComponentImpl.ServiceComponentImpl component = (AppComponent.AssetsComponentImpl.ServiceComponentImpl) componentContract;
		presenter = (SettingsPresenter) component.coreServiceProvider.get();
	}

	@Override
	public void showDeviceInfo(final String phoneName, final String phoneNumber, final String primaryAddress, final String secondaryAddress) {
		// A null or empty name shows the not-available text. Number and address are shown as
		// given, and the secondary address is ignored.
		if (TextUtils.isEmpty(phoneName)) {
			name.setText(getString(R.string.not_avilable));
		} else {
			name.setText(phoneName);
		}
		number.setText(phoneNumber);
		address.setText(primaryAddress);
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_settings;
	}

}
