/*
 * Loads a department's lock, remote and person data through the action handler held by the sync
 * dependencies, and stamps the department in the Realm store with the time loading began.
 * loadDepartmentData zips lock info with remote info only when the Lock module is enabled. It
 * hands each combined pair to a lock sync consumer, then records the request date on the main
 * thread. loadPersonInfo runs the same kind of action for person info and feeds each result to a
 * person sync consumer. onReloadFailed prunes old Realm data using the session's retention
 * setting.
 */
package app.login;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.actiondata.DepartmentInterface;
import app.connection.LockSyncConsumer;
import app.connection.LocksWithRemotesCombiner;
import app.connection.PersonSyncConsumer;
import app.connection.SyncDependencies;
import app.evtero.realm.RealmStore;
import app.session.UserSessionPrefs;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import kotlin.Pair;

import timber.log.Timber;

import se.dravavia.tesapp.tesrest.actionhandler.actions.GetLockInfoAction;
import se.dravavia.tesapp.tesrest.actionhandler.actions.GetPersonInfoAction;
import se.dravavia.tesapp.tesrest.actionhandler.actions.GetRemoteInfoAction;
import se.dravavia.tesapp.tesrest.model.actiondata.department.LockInfoReceivedData;
import se.dravavia.tesapp.tesrest.model.generaldata.PersonDto;
import se.dravavia.tesapp.tesrest.model.generaldata.RemoteDto;

public class DepartmentDataLoader {

    public SyncDependencies repository;
    public RealmStore realmStore;
    public UserSessionPrefs settings;

    public DepartmentDataLoader(SyncDependencies repository, RealmStore realmStore, UserSessionPrefs settings) {
        this.repository = repository;
        this.realmStore = realmStore;
        this.settings = settings;
    }

    // Joins the given lists into a single list
    public static List concatLists(Object[] lists) throws Exception {
        // Each element must be an ArrayList, or the cast throws ClassCastException; an empty array
        // gives an empty list, and lists are appended in array order.
        ArrayList list = new ArrayList<>();
        for (Object item : lists) {
            list.addAll((ArrayList) item);
        }
        return list;
    }

    public Observable<Pair<LockInfoReceivedData, List<RemoteDto>>> loadDepartmentData(final DepartmentInterface department) {
        // Taken before any request is issued, so the stored date marks when loading started, not
        // when the responses arrived.
        final Date checkpoint = new Date();
        Timber.v("Requesting required data.", new Object[0]);
        RoleChecker roleChecker = repository.roleChecker;
        Observable departmentData;
        // Lock and remote info are only requested when the Lock module is available
        if (roleChecker.settings.getModules().contains("Lock")) {
            // zip emits only once both actions have emitted, pairing their nth items through the
            // combiner. The lock sync consumer then runs on the main thread before the date
            // refresh below.
            departmentData = Observable.zip(
                    repository.mActionHandler.addAction(new GetLockInfoAction(), department.getId(), false),
                    repository.mActionHandler.addAction(new GetRemoteInfoAction(), department.getId(), false),
                    LocksWithRemotesCombiner.INSTANCE)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(new LockSyncConsumer(repository, department));
        } else {
            // Without the Lock module the stream completes with no items, so refreshDepartment
            // never runs and the department's request date stays unchanged.
            departmentData = Observable.empty();
        }
        // Runs refreshDepartment once per emitted pair, always with the same checkpoint captured
        // above.
        return departmentData
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext((Consumer<Pair>) pair -> refreshDepartment(department, checkpoint, pair));
    }

    public final Observable<List<PersonDto>> loadPersonInfo(String depId) {
        // Here the person sync consumer runs before the switch to the main thread, on whatever
        // thread the action emits on, unlike the lock consumer in loadDepartmentData.
        Observable personInfo = repository.mActionHandler.addAction(new GetPersonInfoAction(), depId, false);
        return personInfo
                .doOnNext(new PersonSyncConsumer(repository, depId))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The pair is not read; only the checkpoint is written, with the setter call wrapped in a
     * begin/commit write transaction on the store's realm.
     */
    public void refreshDepartment(DepartmentInterface department, Date checkpoint, Pair pair) throws Exception {
        RealmStore realmStore = this.realmStore;
        realmStore.realm.beginTransaction();
        department.setLastPersonRequestDate(checkpoint);
        realmStore.realm.commitTransaction();
    }

    /**
     * The throwable is ignored; the session's finished-visit retention time is passed to the
     * store's cleanup.
     */
    public void onReloadFailed(Object throwable) throws Exception {
        realmStore.clearOldRealmData(settings.getTimeToStoreFinishedVisits());
    }
}
