/*
 * Callback that receives the loaded department permissions and the outcome of a sync, including
 * whether the sync finished.
 */
package app.session.callback;

import app.access.model.Permission;
import app.support.Callback;

import java.util.List;

public interface DepartmentDataCallback {
    void onDepartmentsLoaded(List<Permission> departments);
    void onSyncResult(int response, int responseObjectId, boolean finished, Callback callback);
}
