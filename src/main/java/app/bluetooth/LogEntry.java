/*
 * Holds one decoded device log record. The event and its time are fixed at construction, and the
 * remaining public fields start at zero or null until whoever builds the entry fills them in.
 */
package app.bluetooth;

import java.util.Date;

public class LogEntry {
    public final InfoParser.LogEvent event;
    public final Date date;
    public int collisions;
    public int temperature;
    public int batteryState;
    public int status;
    public int batteryVoltage;
    public int energyUsage;
    public int result;
    public String deviceAddress;
    /**
     * Index of the 16-byte record in the log dump.
     */
    public int logIndex;
    public int eventNumber;
    public int keyId;
    /**
     * The whole record in hex.
     */
    public String payload;

    public LogEntry(InfoParser.LogEvent event, int timestamp) {
        this.event = event;
        // Timestamp is in seconds
        this.date = new Date(1000*(long)timestamp);
    }

    @Override
    public String toString() {
        // logIndex, eventNumber, keyId and payload are left out of this text.
        return "LogEntry{" +
                "mEvent=" + event +
                ", mDate=" + date +
                ", mDeviceAddress='" + deviceAddress + '\'' +
                ", mStatus=" + status +
                ", mBatteryState=" + batteryState +
                ", mTemperature=" + temperature +
                ", mCollisions=" + collisions +
                ", mBatteryVoltage=" + batteryVoltage +
                ", mEnergyUsage=" + energyUsage +
                ", mResult=" + result +
                '}';
    }
}
