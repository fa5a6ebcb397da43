package app.evtero.longkey

import d.b.v.c_2
import m.a.a_2

class ErrorConsumer(val holder: KeyTransferPresenter.TransferCallback) : c_2<Throwable> {
    /**
     * Any error logs, shows disconnected and stops arcManager.
     */
    override fun a(t: Throwable) {
        a_2.d.c(t, "problem on sending to tes")
        val presenter = holder.presenter
        presenter.view?.showDisconnected()
        presenter.arcManager.stop()
    }
}
