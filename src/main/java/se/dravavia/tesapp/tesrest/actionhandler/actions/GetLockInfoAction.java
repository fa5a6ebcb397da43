/*
 * Fetches lock information for one department: createObservable hands TesService the auth header
 * and the department GUID the action inherits, and returns that call's observable unchanged.
 */
package se.dravavia.tesapp.tesrest.actionhandler.actions;

import io.reactivex.Observable;

import se.dravavia.tesapp.tesrest.actionhandler.BaseAction;
import se.dravavia.tesapp.tesrest.model.actiondata.department.LockInfoReceivedData;
import se.dravavia.tesapp.tesrest.tes.TesService;

public class GetLockInfoAction extends BaseAction<LockInfoReceivedData> {

    @Override
    public Observable<LockInfoReceivedData> createObservable(String authHeader, TesService tesService) {
        return tesService.getLockInfoForDepartment(authHeader, getDepartmentGuid());
    }
}
