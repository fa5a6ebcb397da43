/*
 * Accessors of a stored action record. The timestamp can be set through this interface but not
 * read back.
 */
package se.dravavia.tesapp.tesrest.actionhandler;

/**
 * A stored form of a {@link PersistableAction}: its class, its request as JSON and its department.
 */
public interface ActionData {
    String getData();

    void setData(String data);

    String getDepartmentGuid();

    void setDepartmentGuid(String departmentGuid);

    void setTimeStamp(long timeStamp);

    String getClassName();

    void setClassName(String className);
}
