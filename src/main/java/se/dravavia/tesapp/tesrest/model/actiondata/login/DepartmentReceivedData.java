/*
 * One department in a login reply: its name, GUID, and lists of roles and modules.
 */
package se.dravavia.tesapp.tesrest.model.actiondata.login;

import java.util.List;

public class DepartmentReceivedData {
    public String name;
    public String guid;
    public List<Role> roles;
    public List<Module> modules;
}
