/*
 * Handles a failed send: it logs the throwable, tells the presenter's view that it is
 * disconnected, then disconnects the presenter's arcManager.
 */
package app.evtero.longkey

import io.reactivex.functions.Consumer
import timber.log.Timber

class ErrorConsumer(val holder: KeyTransferPresenter.TransferCallback) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Timber.e(t, "problem on sending to tes")
        val presenter = holder.presenter
        presenter.view?.showDisconnected()
        presenter.arcManager.disconnect()
    }
}
