/*
 * Runnable that tells the presenter's current view that keys are transferring.
 */
package app.evtero.longkey

class ViewRefreshTask(private val callback: KeyTransferPresenter.TransferCallback) : Runnable {

    override fun run() {
        callback.presenter.view?.showTransferringKeys()
    }
}
