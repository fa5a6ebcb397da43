/*
 * Sends a remote check-in for a lock; the request data lives in the inherited mRequest, so
 * setCheckInOutSentData must run before createObservable.
 */
package se.dravavia.tesapp.tesrest.actionhandler.actions

import io.reactivex.Observable
import okhttp3.ResponseBody
import se.dravavia.tesapp.tesrest.actionhandler.PersistableAction
import se.dravavia.tesapp.tesrest.model.actiondata.lock.CheckInOutSentData
import se.dravavia.tesapp.tesrest.tes.TesService

class RemoteCheckInAction : PersistableAction<ResponseBody, CheckInOutSentData>() {

    override fun createObservable(token: String, tesService: TesService): Observable<ResponseBody> {
        // mRequest!! throws NullPointerException if no data was set yet; serialNumber itself may
        // be null.
        return tesService.remoteCheckin(token, mRequest!!.serialNumber, mRequest)
    }

    fun setCheckInOutSentData(data: CheckInOutSentData) {
        mRequest = data
    }
}
