package app.evtero.locks;

import app.connection.LockContext;
import app.evtero.realm.RealmStore;
import app.access.model.Permission;
import app.access.model.Person;
import app.login.DepartmentDataLoader;
import app.login.RoleChecker;
import app.client.android.keycab.session.callback.Callback;
import app.session.UserSessionPrefs;
import app.support.MainHandler;

import d.b.x.a_2;
import app.actiondata.a0;
import app.actiondata.f1;
import app.actiondata.g0;
import app.actiondata.l0;
import app.actiondata.m_2;
import app.actiondata.v0;
import app.actiondata.w0;

import io.realm.internal.OsResults;
import io.realm.internal.TableQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class LockListPresenterImpl implements LockListPresenter {
    /**
     * True from fetchLocks until the subscriber's onComplete or onError. While it is set,
     * loadLocks does nothing, because fetchLocks has just cleared the stored persons.
     */
    public boolean busy;
    public Callback callback;
    public d.b.t.b_2 disposable;
    public DepartmentDataLoader departmentRepository;
    public RealmStore realmProvider;
    public a_2<Object> subscriber;
    public LockListView view;

    public LockListPresenterImpl(MainHandler uiHandler, Callback callback,
                                 RealmStore realmProvider, UserSessionPrefs sessionPrefs,
                                 RoleChecker roleChecker, DepartmentDataLoader departmentRepository,
                                 LockContext lockContext) {
        this.callback = callback;
        this.realmProvider = realmProvider;
        this.departmentRepository = departmentRepository;
    }

    /**
     * Cancels both the local observation and any network fetch still running.
     */
    public void stop() {
        if (this.disposable != null) {
            this.disposable.b();
        }
        if (this.subscriber != null) {
            d.b.w.a.b_2.a(this.subscriber.a);
        }
    }

    public void detachView() {
        this.view = null;
    }

    public void submitSelection(List<Permission> locks) {
        this.callback.onLocksSelected(locks);
    }

    public void selectLock(Person person) {
        this.view.showLockPicker(person.getItems());
    }

    /**
     * The view must be set before fetchLocks, because fetchLocks calls setListEnabled on it.
     */
    public void attachView(LockListView view) {
        this.view = view;
        view.showLoading();
        fetchLocks();
    }

    public void refresh() {
        fetchLocks();
    }

    public void start() {
        loadLocks();
    }

    public final void loadLocks() {
        // Drops the previous observation so that only one subscription updates the view.
        if (this.disposable != null) {
            this.disposable.b();
        }
        if (!this.busy) {
            RealmStore store = this.realmProvider;
            f1 order = f1.ASCENDING;
            w0<Person> staleData;
            // Persons that have at least one lock, sorted by name.
            if (store.sessionPrefs.isMultiDepartmentSelected()) {
                g0 realm = store.realm;
                realm.H();
                v0 query = new v0<>(realm, Person.class);
                query.b.H();
                TableQuery tableQuery = query.c;
                tableQuery.nativeNot(tableQuery.b);
                tableQuery.c = false;
                query.h("Locks");
                staleData = query.e("Name", order);
            } else {
                v0 query = store.department.getPersons().d();
                query.b.H();
                TableQuery tableQuery = query.c;
                tableQuery.nativeNot(tableQuery.b);
                tableQuery.c = false;
                query.h("Locks");
                staleData = query.e("Name", order);
            }
            // Observe the results as a flowable, keeping only the latest change.
            d.b.a_2 strategy = d.b.a_2.LATEST;
            d.c.c_2 baseRealm = staleData.a;
            d.b.f_2<w0<Person>> flowable;
            // Both branches need a non-null factory on the realm's configuration. They differ only
            // in which wrapper they build for the typed or the m_2 realm.
            if (baseRealm instanceof g0) {
                d.c.m1.d_2 observableFactory = baseRealm.b_4.k;
                if (observableFactory == null) {
                    throw new UnsupportedOperationException("RxJava seems to be missing from the classpath. Remember to add it as a compile dependency. See https://realm.io/docs/java/latest/#rxjava for more details.");
                }
                d.c.c_2 typedRealm = (g0) baseRealm;
                d.c.m1.a_2 rxFactory = (d.c.m1.a_2) observableFactory;
                l0 configuration = typedRealm.b_4;
                flowable = d.b.f_2.b(new d.c.m1.b_2(rxFactory, configuration, staleData), strategy);
            } else {
                if (!(baseRealm instanceof m_2)) {
                    throw new UnsupportedOperationException(String.valueOf(staleData.a.getClass())
                            + " does not support RxJava2.");
                }
                d.c.c_2 dynamicRealm = (m_2) baseRealm;
                d.c.m1.d_2 observableFactory = baseRealm.b_4.k;
                if (observableFactory == null) {
                    throw new UnsupportedOperationException("RxJava seems to be missing from the classpath. Remember to add it as a compile dependency. See https://realm.io/docs/java/latest/#rxjava for more details.");
                }
                d.c.m1.a_2 rxFactory = (d.c.m1.a_2) observableFactory;
                l0 configuration = dynamicRealm.b_4;
                flowable = d.b.f_2.b(new d.c.m1.c_2(rxFactory, configuration, staleData), strategy);
            }
            // Each change in the results replaces the view's data, delivered on the same scheduler
            // that fetchLocks uses for its view updates.
            this.disposable = flowable.g(d.b.s.a.a_2.a()).k(results -> this.view.updateLocks(results),
                    d.b.w.b.a_2.e, d.b.w.b.a_2.c, d.b.w.e.b.g_2.INSTANCE);
        }
    }

    public final void fetchLocks() {
        // Set before the clear below so that a concurrent loadLocks does not observe the emptied
        // table.
        this.busy = true;
        // True disables the list; onFinally re-enables it when the fetch ends.
        this.view.setListEnabled(true);
        // Cancels an earlier fetch so that two refreshes never both save results.
        if (this.subscriber != null) {
            d.b.w.a.b_2.a(this.subscriber.a);
        }
        this.subscriber = new LocksSubscriber();
        DepartmentDataLoader departmentDataLoader = this.departmentRepository;
        RealmStore realmStore = departmentDataLoader.actionHandler;
        // Clear all stored persons before they are loaded again.
        realmStore.realm.v();
        g0 realm = realmStore.realm;
        realm.H();
        a0 addResults = new v0<>(realm, Person.class).d();
        addResults.a.H();
        // The native clear runs only when there is something to remove.
        if (addResults.size() > 0) {
            OsResults.nativeClear(addResults.d_4.a);
        }
        realmStore.realm.I();
        List actions = new ArrayList();
        if (departmentDataLoader.settings.isMultiDepartmentSelected()) {
            // A missing set defaults to an empty one, which issues no loads. Otherwise one load
            // runs per stored department guid.
            for (String departmentGuid : departmentDataLoader.settings.preferences.getStringSet("MultiDepartmentSet", new TreeSet())) {
                actions.add(departmentDataLoader.loadPersons(departmentGuid));
            }
        } else {
            actions.add(departmentDataLoader.loadPersons(departmentDataLoader.settings.getDepartmentGuid()));
        }
        // All department loads are merged with mergeResults into one stream before each result is
        // saved.
        d.b.l_2 requests = d.b.l_2.p(actions, DepartmentDataLoader::mergeResults).l(d.b.y.a_2.b_4);
        d.b.v.c_2 saveResult = result -> departmentDataLoader.saveResult(result);
        d.b.v.c_2<Object> emptyConsumer = d.b.w.b.a_2.d_4;
        d.b.v.a_2 emptyAction = d.b.w.b.a_2.c;
        d.b.l_2 mainThreadRequests = requests.d(saveResult, emptyConsumer, emptyAction, emptyAction).h(d.b.s.a.a_2.a());
        // Runs after completion or error, so the list never stays disabled after a fetch.
        d.b.v.a_2 onFinally = () -> this.view.setListEnabled(false);
        d.b.w.b.b_2.a(onFinally, "onFinally is null");
        d.b.v.c_2<Object> noOpConsumer = d.b.w.b.a_2.d_4;
        mainThreadRequests.d(noOpConsumer, noOpConsumer, d.b.w.b.a_2.c, onFinally).b(this.subscriber);
    }

    public class LocksSubscriber extends a_2<Object> {

        @Override
        public void a(Object o) {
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
            // Must be cleared before loadLocks, which does nothing while busy is set.
            presenter.busy = false;
            presenter.loadLocks();
        }

        @Override
        public void onError(Throwable e) {
            String message = e.getMessage();
            Object[] args = new Object[0];
            m.a.a_2.d.b(message, args);
            LockListView currentView = LockListPresenterImpl.this.view;
            // The view may already be detached when the error arrives.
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
            // Reset even without a view so that the next start or refresh can load again.
            LockListPresenterImpl.this.busy = false;
        }
    }
}
