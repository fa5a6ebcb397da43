package se.dravavia.tesapp.tesrest.model.actiondata.login;

/**
 * Values a department lists in DepartmentReceivedData.modules.
 */
public enum Module {
    Lock,
    Planning,
    ActionReg,
    Alarm,
    LSS,
    NightRest
}
