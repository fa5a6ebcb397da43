package app.evtero.longkey

import d.b.v.c_2
import java.util.Date
import se.dravavia.tesapp.tesrest.model.generaldata.LongKeyResponseDto

class SuccessConsumer(val holder: KeyTransferPresenter.TransferCallback) :
    c_2<List<LongKeyResponseDto>> {
    override fun a(response: List<LongKeyResponseDto>) {
        val presenter = holder.presenter
        // Keys are stored before the refresh is posted, so the posted task reads them.
        presenter.keys = response

        presenter.view?.showNoLocks()
        presenter.mainThread.post(ViewRefreshTask(holder))


        // Records when this response was handled.
        val timestamp = Date()

        val arcManager = presenter.arcManager
        arcManager.setTimestamp(timestamp)
    }
}
