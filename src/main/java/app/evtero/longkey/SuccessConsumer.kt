/*
 * Stores the received responses as the presenter's keys and tells the view there are no locks. It
 * then posts a ViewRefreshTask to the main thread and writes the current time through arcManager.
 */
package app.evtero.longkey

import io.reactivex.functions.Consumer
import java.util.Date
import se.dravavia.tesapp.tesrest.model.generaldata.LongKeyResponseDto

class SuccessConsumer(val holder: KeyTransferPresenter.TransferCallback) :
    Consumer<List<LongKeyResponseDto>> {
    override fun accept(response: List<LongKeyResponseDto>) {
        val presenter = holder.presenter
        presenter.keys = response

        presenter.view?.showNoLocks()
        presenter.mainThread.post(ViewRefreshTask(holder))


        val timestamp = Date()

        val arcManager = presenter.arcManager
        arcManager.writeTime(timestamp)
    }
}
