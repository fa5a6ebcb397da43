/*
 * Registers a token for the department by sending the stored RegisterTokenSentData through
 * TesService, once setRegisterTokenSentData has filled mRequest. It overrides the retry limit to 2
 * and reports itself as a multi-connection action.
 */
package se.dravavia.tesapp.tesrest.actionhandler.actions;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import se.dravavia.tesapp.tesrest.actionhandler.PersistableAction;
import se.dravavia.tesapp.tesrest.model.actiondata.token.RegisterTokenSentData;
import se.dravavia.tesapp.tesrest.tes.TesService;

public class RegisterTokenAction extends PersistableAction<ResponseBody, RegisterTokenSentData> {

    @Override
    public Observable<ResponseBody> createObservable(String authHeader, TesService tesService) {
        return tesService.registerToken(authHeader, getDepartmentGuid(), mRequest);
    }

    public void setRegisterTokenSentData(RegisterTokenSentData data) {
        mRequest = data;
    }

    @Override
    public int getMaxRetries() {
        return 2;
    }

    @Override
    public boolean isMultiConnectionAction() {
        return true;
    }
}
