package app.bluetooth;

import java.util.List;
import java.util.UUID;

/**
 * Every callback has a default that only logs, so a subclass overrides just the events it handles.
 */
public abstract class DeviceListener {

    public void onProgress(DeviceManager.Command completed, int progress) {
        m.a.a_2.d.i("Progress update for %s,  %s / 100", completed, progress);
    }

    public void onMetadataReceived(UUID uuid) {
        m.a.a_2.d.i("onMetadataResponse called.");
    }

    public void onHasLogs(boolean isTrue) {
        m.a.a_2.d.i("hasLogs called.");
    }

    public void onLogsReceived(List<LogEntry> entries) {
        m.a.a_2.d.i("onLockLogResponse called.");
    }
}
