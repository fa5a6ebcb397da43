/*
 * Screen callbacks for the remote unit control flow, on top of UpgradeCallbacks: progress steps,
 * successes and failures of register, unregister, key transfer and check-in, plus showing the
 * admin and performance sections.
 */
package app.arc.control;

import app.device.UpgradeCallbacks;
import app.evtero.realm.RemoteCommand;
import app.ui.base2.MvpView;

public interface ArcControlView extends MvpView, UpgradeCallbacks {

    void showNotRegistered();

    void showUnregisterFailed();

    void showTransferring();

    void showCheckingLogs();

    void showResetting();

    void showTransferFailed();

    void showKeysTransferred();

    void showAdmin();

    void showPerformance();

    void showRequestFailed();

    void showAlreadyRegistered();

    void showRegistered();

    void showRegistrationFailed();

    void showCheckinFailed();

    void showCheckoutFailed();

    void showReadingLogs();

    void showConnecting();

    void showNoLogs();

    void showNoKeys();

    void showUnregistrationFailed();

    void showRemoteBlocked();

    void showUnregistered();

    /**
     * Opens the cancelable search dialog, titled by the given command.
     */
    void showAction(RemoteCommand remoteCommand);

    void showTalkingToServer();
}
