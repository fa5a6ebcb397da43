/*
 * Declares the accessors for an action record: a string id with no setter, class name, data,
 * department guid, personnel, a failed flag and a long timestamp.
 */
package app.actiondata;

public interface ActionDataModel {
    String getData2();

    String getId();

    void setDepartmentGuid2(String departmentGuid);

    String getPersonnel();

    boolean isFailed();

    void setData2(String data);

    String getDepartmentGuid2();

    void setTimeStamp2(long timeStamp);

    String getClassName2();

    void setPersonnel(String personnel);

    void setFailed(boolean failed);

    long getTimeStamp();

    void setClassName2(String className);

}
