/*
 * Reports device identity values for a DeviceInfoSource. Manufacturer and model come from the
 * Build constants, the device id from the ANDROID_ID secure setting read through the context's
 * ContentResolver, and the SIM values from the TelephonyManager. Each getter reads its source on
 * every call, and nothing is cached.
 */
package app.di.core;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import app.session.DeviceInfoSource;

public class DeviceInfoImpl implements DeviceInfoSource {

    public final Context context;
    public final TelephonyManager telephonyManager;

    public DeviceInfoImpl(CoreModule c, Context context, TelephonyManager tm) {
        this.context = context;
        this.telephonyManager = tm;
    }

    @Override
    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    @Override
    public String getModel() {
        return Build.MODEL;
    }

    @Override
    public String getDeviceId() {
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * The SIM serial number is sent as the imsi, and it can be null when no SIM is
     * readable.
     */
    @Override
    public String getSimSerialNumber() {
        return telephonyManager.getSimSerialNumber();
    }

    @Override
    public String getSimOperatorName() {
        return telephonyManager.getSimOperatorName();
    }
}
