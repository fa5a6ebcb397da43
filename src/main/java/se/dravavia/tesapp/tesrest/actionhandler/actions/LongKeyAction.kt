/*
 * Requests a long-time key for one lock through TesService, wrapping the call in an Observable of
 * LongKeyResponseDto built from the constructor's LongKeySentData.
 */
package se.dravavia.tesapp.tesrest.actionhandler.actions

import io.reactivex.Observable
import se.dravavia.tesapp.tesrest.actionhandler.BaseAction
import se.dravavia.tesapp.tesrest.model.actiondata.lock.LongKeySentData
import se.dravavia.tesapp.tesrest.model.generaldata.LongKeyResponseDto
import se.dravavia.tesapp.tesrest.tes.TesService

class LongKeyAction(val sentData: LongKeySentData) : BaseAction<LongKeyResponseDto>() {

    public override fun createObservable(token: String, tesService: TesService): Observable<LongKeyResponseDto> {
        // SerialNumber is sent on its own and again inside sentData; departmentGuid is not
        // declared in this class.
        return tesService.requestLongTimeKey(token, departmentGuid, sentData.SerialNumber, sentData)
    }
}
