/*
 * Sends a remote check-out for a lock, mirroring the check-in action; setCheckInOutSentData fills
 * the inherited mRequest, which createObservable then reads.
 */
package se.dravavia.tesapp.tesrest.actionhandler.actions

import io.reactivex.Observable
import okhttp3.ResponseBody
import se.dravavia.tesapp.tesrest.actionhandler.PersistableAction
import se.dravavia.tesapp.tesrest.model.actiondata.lock.CheckInOutSentData
import se.dravavia.tesapp.tesrest.tes.TesService

class RemoteCheckOutAction : PersistableAction<ResponseBody, CheckInOutSentData>() {

    override fun createObservable(token: String, tesService: TesService): Observable<ResponseBody> {
        // mRequest!! throws NullPointerException when no data was set; the nullable serialNumber
        // is passed as given.
        return tesService.remoteCheckout(token, mRequest!!.serialNumber, mRequest)
    }

    fun setCheckInOutSentData(data: CheckInOutSentData) {
        mRequest = data
    }
}
