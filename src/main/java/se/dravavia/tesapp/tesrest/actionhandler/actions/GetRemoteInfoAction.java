package se.dravavia.tesapp.tesrest.actionhandler.actions;

import d.b.l_2;

import java.util.List;

import se.dravavia.tesapp.tesrest.actionhandler.BaseAction;
import se.dravavia.tesapp.tesrest.model.generaldata.RemoteDto;
import se.dravavia.tesapp.tesrest.tes.TesService;

public class GetRemoteInfoAction extends BaseAction<List<RemoteDto>> {

    /**
     * Fetches remote info for this action's department, passing the caller's auth header through
     * unchanged.
     */
    @Override
    public l_2<List<RemoteDto>> createObservable(String authHeader, TesService tesService) {
        return tesService.getRemoteInfoForDepartment(authHeader, getDepartmentGuid());
    }

}
