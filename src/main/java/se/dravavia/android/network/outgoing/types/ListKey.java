/*
 * Maps each list key constant to the string that getKey returns. SignatureVersionKey holds two
 * comma-joined names, and PersonId and CustomerNotesCategory return the same string.
 */
package se.dravavia.android.network.outgoing.types;

public enum ListKey {
    TeamId("TeamID"),
    PersonnelId("PersonnelID"),
    TesListCategory("Category"),
    AttachmentId("AttachmentID"),
    PersonId("PersonID"),
    FirmwareVersion("FirmwareVersion"),
    SignatureVersionKey("DeviceAddress,FirmwareVersion"),
    CustomerNotesCategory("PersonID");

    private String mKey;
    ListKey(String key) {
        this.mKey = key;
    }

    public String getKey() {
        return mKey;
    }
}
