/*
 * Checks the connection like the plain ping action but calls the TesService ping overload that
 * takes the auth header; no department GUID is sent.
 */
package se.dravavia.tesapp.tesrest.actionhandler.actions;

import io.reactivex.Observable;

import se.dravavia.tesapp.tesrest.actionhandler.BaseAction;
import se.dravavia.tesapp.tesrest.model.actiondata.connection.CheckConnectionReceivedData;
import se.dravavia.tesapp.tesrest.tes.TesService;

public class PingDm80v2Action extends BaseAction<CheckConnectionReceivedData> {

    @Override
    public Observable<CheckConnectionReceivedData> createObservable(String authHeader, TesService tesService) {
        return tesService.dm80ping(authHeader);
    }
}
