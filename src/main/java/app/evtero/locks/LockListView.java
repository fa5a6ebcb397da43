/*
 * Callbacks the lock list presenter uses to drive its screen: progress indicators, list enabling,
 * result messages, the lock picker and live person data.
 */
package app.evtero.locks;

import app.access.model.Permission;
import app.access.model.Person;
import app.ui.base2.MvpView;

import io.realm.RealmList;
import io.realm.RealmResults;

public interface LockListView extends MvpView {
    void hideLoading();

    void hideRefreshing();

    /**
     * The parameter means busy: true disables the list.
     */
    void setListEnabled(boolean busy);

    void showDepartmentError();

    void showLoading();

    void showLockPicker(RealmList<Permission> locks);

    void showPersonRefreshFailed();

    void showRefreshSuccess();

    void updateLocks(RealmResults<Person> persons);
}
