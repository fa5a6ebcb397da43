/*
 * Holds a parsed login reply: the authorization value, personnel identity, timeouts, required app
 * versions and URL, DM80 settings, the department list, feature names, status, server version,
 * two-factor type and time zone. The string constants are the fixed values the status and
 * two-factor fields are compared against elsewhere.
 */
package se.dravavia.tesapp.tesrest.model.actiondata.login;

import java.util.List;

public class LoginReceivedData {

    public static final String STATUS_OK = "OK";
    public static final String TWO_FACTOR_NONE = "None";
    public static final String TWO_FACTOR_SMS = "Sms";
    public static final String TWO_FACTOR_RFID = "Rfid";
    /**
     * The constant is named YubiKey but its value is "Yubico", so comparisons must use the
     * constant rather than the name.
     */
    public static final String TWO_FACTOR_YubiKey = "Yubico";
    public static final String NO_PERMISSIONS = "NoPermissions";
    public static final String ACCOUNT_DISABLED = "AccountDisabled";
    public static final String BAD_CREDENTIALS = "BadCredentials";
    public static final String BAD_PHONE_NBR = "PhoneBlocked";
    public static final String VERSION_OUTDATED = "OutdatedVersion";
    /**
     * Each error value is a two-factor type value prefixed with TwoFactor_, so TWO_FACTOR_SMS
     * "Sms" pairs with "TwoFactor_Sms".
     */
    public static final String TWO_FACTOR_ERROR_RFID = "TwoFactor_Rfid";
    public static final String TWO_FACTOR_ERROR_YubiKey = "TwoFactor_Yubico";
    public static final String TWO_FACTOR_ERROR_SMS = "TwoFactor_Sms";
    public static final String UNKNOWN = "Unknown";

    public String authorization;
    public String personnelID;
    public String personnelName;
    public int keyLockTimeout;
    public int monitorReminderTimeout;
    public String requiredAppVersionAndroid;
    public String requiredAppUrlAndroid;
    public String requiredDm80AppVersionAndroid;
    public boolean pinCodeEnabled;
    public boolean dm80Only;
    public String dm80uuid;
    /**
     * These two are Integer, not int, so they stay null when the reply leaves them out, while the
     * int fields fall back to 0.
     */
    public Integer presenceReminderDuration;
    public Integer presenceReminderFrequency;
    public List<DepartmentReceivedData> departments;
    public DM80Settings dm80;
    public List<String> features;
    public int timeToStoreFinishedVisits;
    public int beaconBatteryScanInterval;
    public int lssGracePeriod;
    public String status;
    public String tesVersion;
    public String twoFactorType;
    public String timeZone;

    public boolean autoUpgrade;
}
