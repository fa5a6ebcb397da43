/*
 * Sends one department string as a RegDepartment element. The Department field is written through
 * @Default with no annotation of its own.
 */
package se.dravavia.android.network.outgoing.payload.posts;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Root;

import se.dravavia.android.network.outgoing.Priority;
import se.dravavia.android.network.outgoing.payload.MessageType;
import se.dravavia.android.network.outgoing.payload.Post;

/**
 * Register Department Post. This Post sends a department to the server.
 */
@Default
@Root(name = "RegDepartment")
public class RegisterDepartmentPost extends Post {

    private String Department;

    public RegisterDepartmentPost(String department) {
        this.Department = department;
    }

    /**
     * Returns the same STORED type that Post already supplies, so this override does not change
     * behaviour.
     */
    @Override
    public MessageType getMessageType() {
        return MessageType.STORED;
    }

    /**
     * Overrides the timeout with 20 * 1000, which is 20000.
     */
    @Override
    public int getTimeout() {
        return 20 * 1000;
    }

    @Override
    public Priority getPriority() {
        return Priority.Default;
    }

    @Override
    public String toString() {
        return "RegisterDepartmentPost{" +
                "Department='" + Department + '\'' +
                '}';
    }
}
