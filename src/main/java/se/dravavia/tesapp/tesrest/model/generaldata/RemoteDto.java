/*
 * Describes one remote returned by the department remote-info call: its serial number, blocked and
 * low-battery flags, and checkout and key-validity details.
 */
package se.dravavia.tesapp.tesrest.model.generaldata;

import java.util.Date;

public class RemoteDto {

    public String serialNumber;

    public boolean isBlocked;

    public boolean lowBattery;

    public Date lastCheckedOut;

    public String lastCheckedOutBy;

    public Date keyValidTo;

    /**
     * Dates print through Date.toString, null fields print as null, and the two string fields are
     * wrapped in single quotes.
     */
    @Override
    public String toString() {
        return "RemoteDto{" +
                "serialNumber='" + serialNumber + '\'' +
                ", isBlocked=" + isBlocked +
                ", lowBattery=" + lowBattery +
                ", lastCheckedOut=" + lastCheckedOut +
                ", lastCheckedOutBy='" + lastCheckedOutBy + '\'' +
                ", keyValidTo=" + keyValidTo +
                '}';
    }
}
