/*
 * Callbacks the key transfer presenter uses to report scanning, connection, transfer progress,
 * results and state to its screen.
 */
package app.evtero.longkey

import app.device.UpgradeCallbacks
import app.evtero.realm.RemoteCommand
import app.ui.base2.MvpView

interface KeyTransferView : MvpView, UpgradeCallbacks {
    fun showNoLocks()
    fun showTransferring()
    fun showKeysTransferred()
    fun showTransferFailed()
    fun showTransferringKeys()
    fun showConnected()
    fun showState(state: RemoteCommand)
    fun showDisconnected()
}
