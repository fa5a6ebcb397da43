package se.dravavia.tesapp.tesrest.model.actiondata.login;

/**
 * Values a department lists in DepartmentReceivedData.roles.
 */
public enum Role {
    Performer,
    LockInstall,
    RegisterRfid,
    AlarmOp,
    LSSPerformer,
    CreateClientKey,
    CameraViewer,
    CameraAlarmViewer
}
