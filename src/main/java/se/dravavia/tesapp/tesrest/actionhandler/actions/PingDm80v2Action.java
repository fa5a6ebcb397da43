package se.dravavia.tesapp.tesrest.actionhandler.actions;

import d.b.l_2;

import se.dravavia.tesapp.tesrest.actionhandler.BaseAction;
import se.dravavia.tesapp.tesrest.model.actiondata.connection.CheckConnectionReceivedData;
import se.dravavia.tesapp.tesrest.tes.TesService;

public class PingDm80v2Action extends BaseAction<CheckConnectionReceivedData> {

    /**
     * Same ping as PingDm80Action, but this one sends the auth header.
     */
    @Override
    public l_2<CheckConnectionReceivedData> createObservable(String authHeader, TesService tesService) {
        return tesService.dm80ping(authHeader);
    }
}
