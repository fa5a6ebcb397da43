/*
 * Lists the login methods; declaration order is also their natural sort order.
 */
package app.login;

public enum LoginMethod {
    YubiKey,
    RFIDLogin,
    ChangeDepartment
}
