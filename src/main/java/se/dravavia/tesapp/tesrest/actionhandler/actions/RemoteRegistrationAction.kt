/*
 * Registers a lock remotely by passing the constructor's RemoteRegisterSentData to
 * TesService.remoteRegister and returning the resulting Observable of the raw ResponseBody.
 */
package se.dravavia.tesapp.tesrest.actionhandler.actions

import io.reactivex.Observable
import okhttp3.ResponseBody
import se.dravavia.tesapp.tesrest.actionhandler.BaseAction
import se.dravavia.tesapp.tesrest.model.actiondata.lock.RemoteRegisterSentData
import se.dravavia.tesapp.tesrest.tes.TesService

class RemoteRegistrationAction(val sentData: RemoteRegisterSentData) : BaseAction<ResponseBody>() {

    override fun createObservable(token: String, tesService: TesService): Observable<ResponseBody> {
        // serialNumber is nullable and is passed on unchecked, alongside the whole sentData.
        return tesService.remoteRegister(token, sentData.serialNumber, sentData)
    }

}
