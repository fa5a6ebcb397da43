/*
 * Fetches the people of one department: createObservable passes the auth header and inherited
 * department GUID to TesService and returns the resulting list of PersonDto unchanged.
 */
package se.dravavia.tesapp.tesrest.actionhandler.actions;

import io.reactivex.Observable;

import java.util.List;

import se.dravavia.tesapp.tesrest.actionhandler.BaseAction;
import se.dravavia.tesapp.tesrest.model.generaldata.PersonDto;
import se.dravavia.tesapp.tesrest.tes.TesService;

public class GetPersonInfoAction extends BaseAction<List<PersonDto>> {

    @Override
    public Observable<List<PersonDto>> createObservable(String authHeader, TesService tesService) {
        return tesService.getPersonInfoForDepartment(authHeader, getDepartmentGuid());
    }

}
