/*
 * Unregisters a lock remotely, taking the same RemoteRegisterSentData shape as registration and
 * returning TesService's Observable of the raw ResponseBody.
 */
package se.dravavia.tesapp.tesrest.actionhandler.actions

import io.reactivex.Observable
import okhttp3.ResponseBody
import se.dravavia.tesapp.tesrest.actionhandler.BaseAction
import se.dravavia.tesapp.tesrest.model.actiondata.lock.RemoteRegisterSentData
import se.dravavia.tesapp.tesrest.tes.TesService

class RemoteUnRegistrationAction(val sentData: RemoteRegisterSentData): BaseAction<ResponseBody>() {

    public override fun createObservable(token: String, tesService: TesService): Observable<ResponseBody> {

        // sentData travels both whole and through its nullable serialNumber.
        return tesService.remoteUnRegister(token, sentData.serialNumber, sentData)
    }
}
