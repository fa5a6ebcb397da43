/*
 * Declares accessors for a session user's stored fields; realmName has only a getter, so it cannot
 * be changed through this interface.
 */
package app.actiondata;

public interface SessionUserFields {
    String getPersonnelId();
    void setPersonnelId(String value);
    String getRealmName();
    boolean isAlarmVolumeMuted();
    String getIdentifier();
    void setAlarmVolumeMuted(boolean value);
    void setIdentifier(String value);
    String getDepartmentId();
    void setDepartmentId(String value);
}
