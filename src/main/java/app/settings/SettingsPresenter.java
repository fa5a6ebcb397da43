/*
 * Fills the settings view from device preferences as soon as the view is attached; detaching drops
 * the view reference.
 */
package app.settings;

import android.text.TextUtils;

import app.evtero.realm.DevicePreferences;
import app.ui.base2.Presenter;

public class SettingsPresenter implements Presenter<SettingsView> {
    public DevicePreferences deviceInfo;
    public SettingsView view;

    public SettingsPresenter(DevicePreferences deviceInfo){
        this.deviceInfo = deviceInfo;
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    @Override
    public void attachView(SettingsView mvpView) {
        this.view = (SettingsView) mvpView;
        // Joins address and port with a colon; for example, host srv and port 443 give srv:443.
        String primaryAddress = String.format("%s:%s", deviceInfo.getPrimaryAddress(), deviceInfo.getPrimaryPort());
        String secondaryAddress = null;
        // the secondary address is always empty, so this stays null
        if (!TextUtils.isEmpty("")) {
            secondaryAddress = String.format("%s:%s", "", deviceInfo.preferences.getInt("SECONDARY_PORT", 10000));
        }
        view.showDeviceInfo(deviceInfo.getPhoneName(), deviceInfo.getPhoneNumber(), primaryAddress, secondaryAddress);
        // The version text is a fixed literal.
        view.setVersion("v. 2.0.2");
    }
}
