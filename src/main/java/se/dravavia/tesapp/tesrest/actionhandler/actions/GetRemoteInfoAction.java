/*
 * Fetches the remotes of one department: createObservable passes the auth header and inherited
 * department GUID to TesService and returns the resulting RemoteDto list unchanged.
 */
package se.dravavia.tesapp.tesrest.actionhandler.actions;

import io.reactivex.Observable;

import java.util.List;

import se.dravavia.tesapp.tesrest.actionhandler.BaseAction;
import se.dravavia.tesapp.tesrest.model.generaldata.RemoteDto;
import se.dravavia.tesapp.tesrest.tes.TesService;

public class GetRemoteInfoAction extends BaseAction<List<RemoteDto>> {

    @Override
    public Observable<List<RemoteDto>> createObservable(String authHeader, TesService tesService) {
        return tesService.getRemoteInfoForDepartment(authHeader, getDepartmentGuid());
    }

}
