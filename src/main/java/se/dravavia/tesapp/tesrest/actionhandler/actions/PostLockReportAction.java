/*
 * Posts one lock event report for the department, sending the stored LockEventSentData as the
 * request body together with its device address.
 */
package se.dravavia.tesapp.tesrest.actionhandler.actions;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import se.dravavia.tesapp.tesrest.actionhandler.PersistableAction;
import se.dravavia.tesapp.tesrest.model.actiondata.lock.LockEventSentData;
import se.dravavia.tesapp.tesrest.tes.TesService;

public class PostLockReportAction extends PersistableAction<ResponseBody, LockEventSentData> {

    @Override
    public Observable<ResponseBody> createObservable(String authHeader, TesService tesService) {
        // mRequest must be set, for example through setLockEventSentData, before this runs, since
        // reading mRequest.deviceAddress on a null request throws a NullPointerException.
        return tesService.postLockReport(authHeader, getDepartmentGuid(), mRequest.deviceAddress, mRequest);
    }

    public void setLockEventSentData(LockEventSentData data) {
        mRequest = data;
    }
}
