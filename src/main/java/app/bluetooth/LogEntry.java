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

    public LogEntry(InfoParser.LogEvent event, int timestamp) {
        this.event = event;
        // Timestamp is in seconds
        this.date = new Date(1000*(long)timestamp);
    }

    @Override
    public String toString() {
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
