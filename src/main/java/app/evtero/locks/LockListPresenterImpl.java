/*
 * Presents the persons who hold locks. Attaching a view runs a full fetch: it sets busy, wipes
 * stored persons, zips one load per department on the io scheduler, then links devices to groups
 * on the main thread. When that fetch completes, LocksSubscriber clears busy and calls loadLocks,
 * which subscribes to a live, name-sorted Realm query feeding the view. loadLocks does nothing
 * while busy, so the view only observes data after a fetch ends, and stop disposes both the query
 * subscription and the fetch observer.
 */
package app.evtero.locks;

import app.connection.LockContext;
import app.evtero.realm.RealmStore;
import app.access.model.Permission;
import app.access.model.Person;
import app.login.DepartmentDataLoader;
import app.login.RoleChecker;
import app.session.UserSessionPrefs;
import app.session.callback.DepartmentDataCallback;
import app.support.MainHandler;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import io.realm.Sort;
import io.realm.RealmResults;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class LockListPresenterImpl implements LockListPresenter {
    /**
     * True from the start of fetchLocks until its observer completes or fails; while true,
     * loadLocks does not query.
     */
    public boolean busy;
    public DepartmentDataCallback callback;
    /**
     * Subscription to the live Realm query made by loadLocks; disposed on each new call and by
     * stop.
     */
    public Disposable disposable;
    public DepartmentDataLoader departmentRepository;
    public RealmStore realmProvider;
    /**
     * Observer of the current fetch; each new fetch disposes the previous one, so only the latest
     * reports to the view.
     */
    public DisposableObserver<Object> subscriber;
    public LockListView view;

    /**
     * Only the callback, the Realm store and the department loader are stored; the other arguments
     * are not kept.
     */
    public LockListPresenterImpl(MainHandler uiHandler, DepartmentDataCallback callback,
                                 RealmStore realmProvider, UserSessionPrefs sessionPrefs,
                                 RoleChecker roleChecker, DepartmentDataLoader departmentRepository,
                                 LockContext lockContext) {
        this.callback = callback;
        this.realmProvider = realmProvider;
        this.departmentRepository = departmentRepository;
    }

    /**
     * Either field may be null when start or attachView has not run yet, hence the checks.
     */
    public void stop() {
        if (this.disposable != null) {
            this.disposable.dispose();
        }
        if (this.subscriber != null) {
            this.subscriber.dispose();
        }
    }

    public void detachView() {
        this.view = null;
    }

    /**
     * Hands the chosen locks to the callback given at construction, unchanged.
     */
    public void submitSelection(List<Permission> locks) {
        this.callback.onDepartmentsLoaded(locks);
    }

    /**
     * Opens the picker with this person's own lock list; a view must be attached.
     */
    public void selectLock(Person person) {
        this.view.showLockPicker(person.getItems());
    }

    /**
     * Shows the loading indicator and starts a full fetch; the live query only begins once that
     * fetch completes.
     */
    public void attachView(LockListView view) {
        this.view = view;
        view.showLoading();
        fetchLocks();
    }

    public void refresh() {
        fetchLocks();
    }

    /**
     * Does nothing while a fetch is running, because the fetch starts the query itself when it
     * completes.
     */
    public void start() {
        loadLocks();
    }

    public final void loadLocks() {
        // Disposing first means repeated calls never leave two query subscriptions feeding the
        // view.
        if (this.disposable != null) {
            this.disposable.dispose();
        }
        if (!this.busy) {
            RealmStore store = this.realmProvider;
            Sort order = Sort.ASCENDING;
            RealmResults<Person> staleData;
            // Persons that have at least one lock, sorted by name.
            if (store.appSettings.isMultiDepartmentSelected()) {
                staleData = store.realm.where(Person.class).not().isEmpty("Locks").findAllSorted("Name", order);
            } else {
                staleData = store.foundDevice.getPersons().where().not().isEmpty("Locks").findAllSorted("Name", order);
            }
            // Observe the results as a flowable, keeping only the latest change.
            Flowable<RealmResults<Person>> flowable = staleData.asFlowable();
            // Each change to the results is delivered to updateLocks on the main thread.
            this.disposable = flowable.observeOn(AndroidSchedulers.mainThread()).subscribe(results -> this.view.updateLocks(results));
        }
    }

    public final void fetchLocks() {
        this.busy = true;
        // The argument means busy, so true disables the list until doAfterTerminate passes false.
        this.view.setListEnabled(true);
        if (this.subscriber != null) {
            this.subscriber.dispose();
        }
        this.subscriber = new LocksSubscriber();
        DepartmentDataLoader departmentDataLoader = this.departmentRepository;
        RealmStore realmStore = departmentDataLoader.realmStore;
        // Clear all stored persons before they are loaded again.
        realmStore.realm.beginTransaction();
        realmStore.realm.where(Person.class).findAll().deleteAllFromRealm();
        realmStore.realm.commitTransaction();
        // One load per department GUID: each GUID in the stored multi-department set, or only the
        // current department; a missing set gives an empty TreeSet and no loads.
        List actions = new ArrayList();
        if (departmentDataLoader.settings.isMultiDepartmentSelected()) {
            for (String departmentGuid : departmentDataLoader.settings.preferences.getStringSet("MultiDepartmentSet", new TreeSet<>())) {
                actions.add(departmentDataLoader.loadPersonInfo(departmentGuid));
            }
        } else {
            actions.add(departmentDataLoader.loadPersonInfo(departmentDataLoader.settings.getDepartmentGuid()));
        }
        // All department loads are merged with concatLists into one stream. PersonSyncConsumer has
        // saved the persons; the result links each of them to its locks.
        Observable requests = Observable.zip(actions, DepartmentDataLoader::concatLists).subscribeOn(Schedulers.io());
        // Runs on the main thread for each zipped result, before the subscriber's onNext.
        Consumer saveResult = result -> realmStore.linkDevicesToGroups();
        Observable mainThreadRequests = requests.observeOn(AndroidSchedulers.mainThread()).doOnNext(saveResult);
        // doAfterTerminate runs after onComplete or onError, but not when the observer is
        // disposed.
        Action onFinally = () -> this.view.setListEnabled(false);
        mainThreadRequests.doAfterTerminate(onFinally).subscribe(this.subscriber);
    }

    /**
     * Reports the fetch outcome to the view; on success it also clears busy and starts the live
     * query.
     */
    public class LocksSubscriber extends DisposableObserver<Object> {

        @Override
        public void onNext(Object o) {
            LockListPresenterImpl presenter = LockListPresenterImpl.this;
            if (!presenter.busy) {
                presenter.view.showRefreshSuccess();
            }
        }

        @Override
        public void onComplete() {
            LockListPresenterImpl.this.view.hideRefreshing();
            LockListPresenterImpl.this.view.hideLoading();
            LockListPresenterImpl presenter = LockListPresenterImpl.this;
            // busy must be cleared before loadLocks, which returns without querying while it is
            // true.
            presenter.busy = false;
            presenter.loadLocks();
        }

        @Override
        public void onError(Throwable e) {
            String message = e.getMessage();
            Object[] args = new Object[0];
            Timber.e(message, args);
            LockListView currentView = LockListPresenterImpl.this.view;
            if (currentView != null) {
                currentView.hideRefreshing();
                LockListPresenterImpl.this.view.hideLoading();
                LockListPresenterImpl presenter = LockListPresenterImpl.this;
                if (!presenter.busy) {
                    presenter.view.showPersonRefreshFailed();
                } else {
                    presenter.view.showDepartmentError();
                }
            }
            // Cleared even with no view attached, so a later start or completed fetch can query
            // again.
            LockListPresenterImpl.this.busy = false;
        }
    }
}
