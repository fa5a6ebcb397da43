/*
 * Events an upgrade run reports to its UI; FirmwareUpgrader posts them through the main handler.
 */
package app.device;

public interface UpgradeCallbacks {
    void onError();

    void onProgress(int percentage);

    void onFinished();

    void onUpgradeRequired();

    void onRestart();

    void onDisconnected();
}
