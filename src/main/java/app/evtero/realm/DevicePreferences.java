/*
 * Reads device connection settings and a landscape flag from a private shared-preferences file,
 * giving a default for any key that was never stored. getFullAddress joins the stored address and
 * port into one string through UrlUtil.
 */
package app.evtero.realm;

import android.content.Context;
import android.text.TextUtils;

import se.dravavia.tesapp.tesrest.tes.UrlUtil;

public final class DevicePreferences extends PreferencesStore {

    private static final String PREF_FILE = "DEVICE_SHARED_PREF";
    private static final String PRIMARY_ADDRESS = "PRIMARY_ADDRESS";
    private static final String PRIMARY_PORT = "PRIMARY_PORT";
    private static final String PHONE_NBR = "PHONE_NBR";
    private static final String PHONE_NAME = "PHONE_NAME";
    private static final String KEY_IS_LANDSCAPE = "IS_LANDSCAPE";

    public DevicePreferences(Context context) {
        super(context, PREF_FILE);
    }

    public String getPrimaryAddress() {
        return preferences.getString(PRIMARY_ADDRESS, "");
    }

    /**
     * An unset address wins over the port: with no address and the default port 10000, the result
     * is "" and no port-only address is built.
     */
    public String getFullAddress() {
        String addr = getPrimaryAddress();
        int port = getPrimaryPort();
        if (TextUtils.isEmpty(addr)) {
            return "";
        }
        // The int port is turned into its decimal string, e.g. 10000 becomes "10000", before
        // UrlUtil joins it to the address.
        return UrlUtil.createCompleteAddress(addr, String.valueOf(port));
    }

    public String getPhoneName() {
        return preferences.getString(PHONE_NAME, "");
    }

    public String getPhoneNumber() {
        return preferences.getString(PHONE_NBR, "");
    }

    public int getPrimaryPort() {
        // Falls back to 10000 when no port has been saved.
        return preferences.getInt(PRIMARY_PORT, 10000);
    }

    public boolean isLandscape() {
        return preferences.getBoolean(KEY_IS_LANDSCAPE, false);
    }

}
