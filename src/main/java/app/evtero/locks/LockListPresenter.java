/*
 * Contract for the presenter behind the lock list screen, covering data reloads, lock picking,
 * pausing and submitting a selection.
 */
package app.evtero.locks;

import app.access.model.Permission;
import app.access.model.Person;
import app.ui.base2.Presenter;

import java.util.List;

public interface LockListPresenter extends Presenter<LockListView> {
    void refresh();

    void selectLock(Person person);

    void start();

    void stop();

    void submitSelection(List<Permission> list);
}
