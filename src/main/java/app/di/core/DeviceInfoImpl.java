package app.di.core;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import app.session.DeviceInfoSource;

/**
 * Device identity for the session layer, built from the manufacturer, the model, ANDROID_ID and
 * SIM details.
 */
public class DeviceInfoImpl implements DeviceInfoSource {

    public final Context context;
    public final TelephonyManager telephonyManager;

    public DeviceInfoImpl(CoreModule c, Context context, TelephonyManager tm) {
        this.context = context;
        this.telephonyManager = tm;
    }

    @Override
    public String getTitle() {
        return Build.MANUFACTURER;
    }

    @Override
    public String getSubtitle() {
        return Build.MODEL;
    }

    @Override
    public String getKey() {
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * The SIM serial number serves as the department id, and it can be null when no SIM is
     * readable.
     */
    @Override
    public String getDepartmentId() {
        return telephonyManager.getSimSerialNumber();
    }

    @Override
    public String getLabel() {
        return telephonyManager.getSimOperatorName();
    }
}
