/*
 * Builds the XML login payload that Simple XML serializes under the root element MELoginRequest.
 * Each constructor sets the password fields first. It then copies device and version details from
 * PhoneInfo and VersionInfo, and the server addresses and phone name from DeviceSettings. Last, it
 * stores the employee key in the one field that the LoginType selects. The Request overrides give
 * a login its own priority, a 25000 timeout and no retries.
 */
package se.dravavia.android.network.outgoing.payload.requests;

import org.a.Logger;
import org.a.LoggerFactory;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

import se.dravavia.android.network.c.LoginType;
import se.dravavia.android.network.e.PasswordHelper;
import se.dravavia.android.network.outgoing.Priority;
import se.dravavia.android.network.outgoing.payload.Request;

@Default
@Root(name = "MELoginRequest")
public final class LoginRequest extends Request {
    /**
     * Used only to log a failure of the encryption step in setPasswords.
     */
    private static Logger LOGGER = LoggerFactory.getLogger(LoginRequest.class);

    /**
     * Only one of Username, OneTimePwd and RFID is set per request, so all three are optional and
     * the other two stay null.
     */
    @Element(required = false)
    private String Username;

    @Element(required = false)
    private String OneTimePwd;

    @Element(required = false)
    private String RFID;


    private String Password;

    /**
     * Encrypted password
     */
    private String Pwd2;

    private String ApplicationVersion;

    private final int ProtocolVersion = 2;

    private String OSVersion;

    private String IMEI;

    /**
     * Marked optional, like SIMCardOperator, so a null value from PhoneInfo is allowed here.
     */
    @Element(required = false)
    private String IMSI;

    private String PhoneModel;

    private String Manufacturer;

    @Element(required = false)
    private String SIMCardOperator;

    private String MENumber;

    @Path("DeviceSettings")
    private String ServerAddress;

    @Path("DeviceSettings")
    private String SecondaryServerAddress;

    @Path("DeviceSettings")
    private String PhoneName;

    /**
     * Takes the password and its encrypted form already prepared and stores both exactly as given.
     */
    public LoginRequest(String employeeKey, String password, String encryptPass, LoginType loginType,
                        PhoneInfo phoneInfo, DeviceSettings deviceSettings, VersionInfo versionInfo) {
        Password = password;
        Pwd2 = encryptPass;

        setDeviceInfo(phoneInfo, versionInfo);
        setFromDeviceSettings(deviceSettings);
        setupForLoginType(employeeKey, loginType);
    }

    /**
     * Derives both password fields from the raw password through setPasswords before filling the
     * rest.
     */
    public LoginRequest(String employeeKey, String password, LoginType loginType,
                        PhoneInfo phoneInfo, DeviceSettings deviceSettings, VersionInfo versionInfo) {
        setPasswords(password);
        setDeviceInfo(phoneInfo, versionInfo);
        setFromDeviceSettings(deviceSettings);
        setupForLoginType(employeeKey, loginType);
    }

    /**
     * Throws for any LoginType constant other than the three handled, and a null type fails at the
     * switch with a NullPointerException.
     */
    private void setupForLoginType(String employeeKey, LoginType loginType) {
        switch (loginType) {
            case USERNAME:
                Username = employeeKey;
                break;
            case RFID:
                RFID = employeeKey;
                break;
            case YUBICO:
                OneTimePwd = employeeKey;
                break;
            default:
                throw new RuntimeException("Unknown login type");
        }
    }

    /**
     * Password is set before encryption is tried. If encryptPassword throws, the error is logged,
     * Pwd2 is left null and construction carries on.
     */
    private void setPasswords(String password) {
        Password = PasswordHelper.encodePassword(password);
        String pwd2Encrypt = null;
        try {
            pwd2Encrypt = PasswordHelper.encryptPassword(password);
        } catch (Exception e) {
            LOGGER.error("Failed to generate pwd2 with RSA encryption.", e);
        }
        Pwd2 = pwd2Encrypt;
    }

    private void setDeviceInfo(PhoneInfo phoneInfo, VersionInfo versionInfo) {
        IMEI = phoneInfo.getDeviceId();
        IMSI = phoneInfo.getSimSerialNumber();
        SIMCardOperator = phoneInfo.getSimOperatorName();
        Manufacturer = phoneInfo.getManufacturer();
        PhoneModel = phoneInfo.getModel();

        OSVersion = versionInfo.getSystemVersion();
        ApplicationVersion = versionInfo.getApplicationVersion();
    }

    private void setFromDeviceSettings(DeviceSettings deviceSettings) {
        PhoneName = deviceSettings.getPhoneName();
        MENumber = deviceSettings.getPhoneNumber();
        ServerAddress = deviceSettings.getAddress();
        SecondaryServerAddress = deviceSettings.getSecondaryAddress();
    }

    @Override
    public Priority getPriority() {
        return Priority.Login;
    }

    @Override
    public int getTimeout() {
        // 25 * 1000 = 25000.
        return 25 * 1000;
    }

    @Override
    public int maxRetry() {
        // Zero, so these settings never resend a failed login.
        return 0;
    }

    @Override
    public boolean equals(Object object) {
        // Equality ignores every field, so any two LoginRequest instances compare equal.
        return object instanceof LoginRequest;
    }

    @Override
    public String toString() {
        return "LoginRequest{" +
                "Username='" + Username + '\'' +
                ", OneTimePwd='" + OneTimePwd + '\'' +
                ", RFID='" + RFID + '\'' +
                ", Password='" + Password + '\'' +
                ", Pwd2='" + Pwd2 + '\'' +
                ", ApplicationVersion='" + ApplicationVersion + '\'' +
                ", ProtocolVersion=" + ProtocolVersion +
                ", OSVersion='" + OSVersion + '\'' +
                ", IMEI='" + IMEI + '\'' +
                ", IMSI='" + IMSI + '\'' +
                ", PhoneModel='" + PhoneModel + '\'' +
                ", Manufacturer='" + Manufacturer + '\'' +
                ", SIMCardOperator='" + SIMCardOperator + '\'' +
                ", MENumber='" + MENumber + '\'' +
                ", ServerAddress='" + ServerAddress + '\'' +
                ", SecondaryServerAddress='" + SecondaryServerAddress + '\'' +
                ", PhoneName='" + PhoneName + '\'' +
                '}';
    }

    /**
     * Supplies the values copied into MENumber and the DeviceSettings-nested fields during
     * construction, and the request keeps no reference to it.
     */
    public static interface DeviceSettings {
        String getPhoneName();

        String getPhoneNumber();

        String getAddress();

        String getSecondaryAddress();
    }

    /**
     * Supplies OSVersion and ApplicationVersion.
     */
    public static interface VersionInfo {
        String getSystemVersion();

        String getApplicationVersion();
    }

    /**
     * Supplies IMEI, IMSI, SIMCardOperator, Manufacturer and PhoneModel, in that order.
     */
    public static interface PhoneInfo {
        String getDeviceId();

        String getSimSerialNumber();

        String getSimOperatorName();

        String getManufacturer();

        String getModel();
    }
}
