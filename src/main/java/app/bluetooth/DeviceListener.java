/*
 * Default handlers for device events: each one only writes a verbose Timber log, so a subclass
 * overrides just the progress, metadata, log-presence and log-entry events it needs.
 */
package app.bluetooth;

import java.util.List;
import java.util.UUID;

import timber.log.Timber;

public abstract class DeviceListener {

    public void onProgress(DeviceManager.Command completed, int progress) {
        Timber.v("Progress update for %s,  %s / 100", completed, progress);
    }

    public void onMetadataReceived(UUID uuid) {
        Timber.v("onMetadataResponse called.");
    }

    public void onHasLogs(boolean isTrue) {
        Timber.v("hasLogs called.");
    }

    public void onLogsReceived(List<LogEntry> entries) {
        Timber.v("onLockLogResponse called.");
    }
}
