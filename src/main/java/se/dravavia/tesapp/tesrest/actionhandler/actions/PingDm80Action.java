/*
 * Checks the connection through the TesService ping method that takes no arguments, so the
 * authHeader passed to createObservable is not used.
 */
package se.dravavia.tesapp.tesrest.actionhandler.actions;

import io.reactivex.Observable;

import se.dravavia.tesapp.tesrest.actionhandler.BaseAction;
import se.dravavia.tesapp.tesrest.model.actiondata.connection.CheckConnectionReceivedData;
import se.dravavia.tesapp.tesrest.tes.TesService;

public class PingDm80Action extends BaseAction<CheckConnectionReceivedData> {

    @Override
    public Observable<CheckConnectionReceivedData> createObservable(String authHeader, TesService tesService) {
        return tesService.dm80ping();
    }

}
