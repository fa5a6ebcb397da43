/*
 * Data object for one lock event sent to the server. Its fields mirror the log entry, and the
 * constructor fills every field from its arguments.
 */
package se.dravavia.tesapp.tesrest.model.actiondata.lock;

import java.util.Date;

import se.dravavia.tesapp.tesrest.actionhandler.PersistOnly;

/**
 * One lock log entry read from a remote, posted to locks/{deviceAddress}/report.
 */
public class LockEventSentData {
    public short eventNumber;
    public int logIndex;
    public Date time;
    public int keyId;
    /**
     * 1 = locked, 0 = unlocked.
     */
    public short eventType;
    public String lockId;
    public String personnelId;
    public short eventStatus;
    public short logNumber;
    public String payload;
    /**
     * The lock's address, sent in the path only.
     */
    @PersistOnly
    public String deviceAddress;

    /**
     * Takes every serialized field in declaration order; deviceAddress has no parameter of its
     * own.
     */
    public LockEventSentData(short eventNumber, int logIndex, Date time, int keyId, short eventType,
            String lockId, String personnelId, short eventStatus, short logNumber, String payload) {
        this.eventNumber = eventNumber;
        this.logIndex = logIndex;
        this.time = time;
        this.keyId = keyId;
        this.eventType = eventType;
        this.lockId = lockId;
        this.personnelId = personnelId;
        this.eventStatus = eventStatus;
        this.logNumber = logNumber;
        this.payload = payload;
        // deviceAddress always starts equal to lockId, so the report path uses the lock id unless
        // a caller changes the field afterwards.
        this.deviceAddress = lockId;
    }
}
