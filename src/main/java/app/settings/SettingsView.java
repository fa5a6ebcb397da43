/*
 * Methods SettingsPresenter uses to push device details and the version text to the settings
 * screen.
 */
package app.settings;

import app.ui.base2.MvpView;

public interface SettingsView extends MvpView {

        void showDeviceInfo(String phoneName, String phoneNumber, String primaryAddress, String secondaryAddress);
        void setVersion(String version);

}
