/*
 * Plain holder with no constructor or checks. The caller sets each field before the request is
 * sent, and nothing here requires any of them.
 */
package se.dravavia.tesapp.tesrest.model.actiondata.login;

/**
 * Body of POST login: the credentials and the phone that logs in.
 */
public class LoginSentData {
    public String username;
    public String password;
    public String phoneModel;
    public String phoneNumber;
    public String deviceId;
    public String phoneName;
    public String simCardOperator;
    public String imsi;
    public String osVersion;
    public String manufacturer;
    public String appType;
    /**
     * One of the LoginReceivedData TWO_FACTOR_* values, and the code that goes with it.
     */
    public String twoFactor;
    public String twoFactorType;
}
