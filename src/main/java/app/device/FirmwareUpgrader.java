/*
 * Base for a firmware upgrade run: it listens to device events, loads a bundled firmware image
 * into the device manager, and reports progress and completion to UpgradeCallbacks on the main
 * thread. Subclasses drive the steps through onStart, onSerialNumberRead, onStepFinished and
 * onCommandFailed. This class supplies the shared pieces: loading the image, forwarding write
 * progress, and finishing, which requests a disconnect before notifying.
 */
package app.device;

import android.content.res.AssetManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Pair;

import java.io.IOException;
import java.io.InputStream;

import app.bluetooth.DeviceListener;
import app.bluetooth.DeviceManager;
import app.bluetooth.DeviceManager.Command;
import app.bluetooth.LeScanner;
import app.support.MainHandler;
import timber.log.Timber;

public abstract class FirmwareUpgrader extends DeviceListener {

    /**
     * Firmware older than this is upgraded with the arc_1.0.4 asset.
     */
    public static final int[] REQUIRED_VERSION = {1, 0, 4};

    public final UpgradeCallbacks callbacks;
    public final DeviceManager deviceManager;
    public final MainHandler mainHandler;
    /**
     * Each instance starts its own HandlerThread, so work posted here runs off the main thread,
     * one task at a time in posting order.
     */
    public final android.os.Handler workerHandler;
    public final LeScanner scanner;
    public final AssetManager assets;
    /**
     * Result of the last writeFirmware call. If the asset cannot be opened it keeps its previous
     * value, which is null at first.
     */
    public Pair<Integer, Integer> firmwareInfo;
    /**
     * Set by markDone right after the disconnect is requested.
     */
    public boolean finished;
    public boolean cancelled;
    public boolean rebooting;
    public boolean upgradeRequired;
    public String serialNumber;

    public FirmwareUpgrader(UpgradeCallbacks callbacks,
                     DeviceManager deviceManager,
                     MainHandler mainHandler,
                     AssetManager assets,
                     LeScanner scanner) {
        this.deviceManager = deviceManager;
        HandlerThread upgradeThread = new HandlerThread("UpgradeThread");
        upgradeThread.start();
        this.workerHandler = new android.os.Handler(upgradeThread.getLooper());
        this.callbacks = callbacks;
        this.mainHandler = mainHandler;
        this.scanner = scanner;
        this.assets = assets;
    }

    @Override
    public void onProgress(Command command, int progress) {
        super.onProgress(command, progress);
        // Only firmware-write progress reaches the callbacks; other commands go only to the
        // superclass. The post makes the callback always run on the main handler's thread.
        if (command == Command.WriteFirmware) {
            mainHandler.post(() -> callbacks.onProgress(progress));
        }
    }

    public final void finishUpgrade() {
        Timber.d("Finished");
        // markDone runs before the post, so the disconnect is already requested and finished is
        // already true when onFinished runs.
        markDone();
        mainHandler.post(callbacks::onFinished);
    }

    public void loadFirmware() {
        try {
            InputStream firmwareFile = assets.open("arc_1.0.4_820c70c.bin");
            // A read failure is only logged, and no callback reports it.
            firmwareInfo = deviceManager.writeFirmware(firmwareFile);
        } catch (IOException e) {
            Timber.e(e, "Failed reading fw");
        }
    }

    /**
     * Override and handle this message if required.
     *
     * Default behaviour is to log a warning.
     */
    public void handleNoContent() {
        Timber.wtf("Received noContent callback without anyone overriding me?");
    }

    /**
     * Disconnects from the device and marks the upgrade as finished.
     */
    public final void markDone() {
        deviceManager.disconnect();
        finished = true;
    }

    public abstract void onStart();

    public abstract void onSerialNumberRead(String serialNumber);

    public abstract void onCommandFailed(Command command);

    public abstract void onStepFinished(Command command);

    /**
     * Returns true unconditionally; a subclass can override it.
     */
    public boolean shouldRun() {
        return true;
    }
}
