/*
 * Maps each list type constant to the string that getType returns. Several strings differ from
 * their constant names, such as Messages, Attachment and Relay, so callers must use getType rather
 * than name().
 */
package se.dravavia.android.network.outgoing.types;

public enum ListType {
    TesList("TESList"),
    PersonInfo("PersonInfo"),
    PersonnelSchedule("PersonnelSchedule"),
    LockInfo("LockInfo"),
    TemporaryKey("TemporaryKey"),
    Messages("NewMessages"),
    Attachment("GetAttachment"),
    Relay("LatestRelay"),
    Firmware("Firmware"),
    FirmwareSignature("FirmwareSignature"),
    CustomerNotes("CustomerNotes"),
    LockRemotes("LockRemotes"),
    ColleaguesInfo("ColleaguesInfo");

    private String mType;
    ListType(String type) {
        this.mType = type;
    }

    public String getType() {
        return mType;
    }
}
