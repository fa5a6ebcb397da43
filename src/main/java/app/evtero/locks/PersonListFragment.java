/*
 * Shows persons who hold locks in a searchable, swipe-refreshable list and lets the user gather
 * locks from one or more persons through a picker dialog. Tapping a person asks the presenter to
 * open the picker. The dialog's select-more button stores the checked locks in selectedLocks, and
 * OK adds the final round, submits everything through the presenter and clears the map. onResume
 * reattaches the adapter and starts the presenter, and onPause detaches it and stops the
 * presenter.
 */
package app.evtero.locks;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import app.access.model.Permission;
import app.access.model.Person;
import app.di.core.AppComponent;
import app.di.factories.ComponentContract;
import app.ui.base2.BaseFragment;
import app.ui.dialog.DialogBuilder;

import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import se.dravavia.android.evtero.R;
import se.dravavia.android.evtero.views.widgets.SearchEditText;

public class PersonListFragment extends BaseFragment<LockListPresenter, LockListView> implements LockListView {
    public PersonListAdapter adapter;
    public LockListAdapter lockDialogAdapter;
    public ListView listView;
    public ProgressBar loadingBar;
    public SearchEditText searchField;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Keyed by lock id, so a lock checked in several rounds is kept once, and the values come out
     * sorted by id.
     */
    public final SortedMap<String, Permission> selectedLocks = new TreeMap();

    /**
     * A lock whose id is already present replaces the earlier entry.
     */
    public final void addSelectedLocks(List<Permission> locks) {
        for (Permission lock : locks) {
            this.selectedLocks.put(lock.getId(), lock);
        }
    }

    public void onSelectionConfirmed(View view) {
        // Locks kept by earlier rounds are submitted even when nothing is checked in the final
        // round; with none at all, nothing is submitted.
        addSelectedLocks(this.lockDialogAdapter.getCheckedLocks());
        if (!this.selectedLocks.isEmpty()) {
            presenter.submitSelection(new ArrayList(this.selectedLocks.values()));
        }
        // Cleared after every confirmation, so the next picker starts with nothing carried over.
        this.selectedLocks.clear();
    }

    @Override
    public void updateLocks(RealmResults<Person> persons) {
        // The search field stays disabled until the first data arrives.
        this.searchField.setEnabled(true);
        this.adapter.updateData(persons);
    }

    @Override
    public void showLockPicker(RealmList<Permission> availableLocks) {
        // A new adapter is built for each dialog from that person's locks; both the select-more
        // and OK handlers read this field.
        this.lockDialogAdapter = new LockListAdapter(getActivity(), availableLocks, true, false);
        DialogBuilder dialogBuilder = new DialogBuilder(getActivity());
        dialogBuilder.setTitleRes(R.string.arc_control_title);
        dialogBuilder.setList(this.lockDialogAdapter, -1, null);
        // Keeps the checked locks and lets the user pick more before confirming.
        View.OnClickListener selectMoreListener = v -> addSelectedLocks(this.lockDialogAdapter.getCheckedLocks());
        dialogBuilder.addButton(dialogBuilder.secondaryView, R.string.select_more_locks, selectMoreListener, true);
        dialogBuilder.setPrimaryButton(R.string.ok, this::onSelectionConfirmed);
        dialogBuilder.setCancelListener(null);
        dialogBuilder.show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_person_list;
    }

    @Override
    public void bindViews(View view, Bundle savedInstanceState) {
        this.loadingBar = (ProgressBar) view.findViewById(R.id.loading);
        this.listView = (ListView) view.findViewById(R.id.list);
        this.adapter = new PersonListAdapter(getActivity());
        // Tapping a row passes its person to the presenter, which calls back with showLockPicker.
        this.listView.setOnItemClickListener((adapterView, itemView, position, id) -> {
            Person person = this.adapter.getItem(position);
            presenter.selectLock(person);
        });
        this.searchField = (SearchEditText) view.findViewById(R.id.search);
        this.searchField.setEnabled(false);
        this.searchField.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Each change refilters the adapter with the whole current text.
                PersonListFragment.this.adapter.filter(charSequence.toString());
            }
        });
        this.refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        // A swipe starts a full fetch in the presenter.
        this.refreshLayout.setOnRefreshListener(presenter::refresh);
        Bundle args = getArguments();
        // The title bar is shown only when the arguments set show_title to true.
        if (args != null && args.getBoolean("show_title", false)) {
            view.findViewById(R.id.titlebar).setVisibility(View.VISIBLE);
        }
    }

    // Injects the fragment's dependencies from the activity subcomponent.
    @Override
    public void setupComponent(ComponentContract component) {
        // The cast requires the component to be this subcomponent; any other type throws
        // ClassCastException.
        AppComponent.AssetsComponentImpl.ServiceComponentImpl subcomponent =
                (AppComponent.AssetsComponentImpl.ServiceComponentImpl) component;
        presenter = subcomponent.lockListPresenterProvider.get();
    }

    public void onPause() {
        super.onPause();
        // While paused, the list has no adapter and the presenter's subscriptions are disposed.
        this.listView.setAdapter(null);
        presenter.stop();
    }

    public void onResume() {
        super.onResume();
        this.listView.setAdapter(this.adapter);
        presenter.start();
    }

    public void showRefreshSuccess() {
        showSuccessMessage(R.string.person_refresh_success);
    }

    public void showPersonRefreshFailed() {
        showErrorMessage(R.string.person_refresh_failed);
    }

    public void showDepartmentError() {
        showErrorMessage(R.string.failed_fetching_department_data);
    }

    public void showLoading() {
        this.loadingBar.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        this.loadingBar.setVisibility(View.GONE);
    }

    public void hideRefreshing() {
        this.refreshLayout.setRefreshing(false);
    }

    /**
     * Inverts the flag, so the list is enabled only when busy is false.
     */
    public void setListEnabled(boolean busy) {
        this.listView.setEnabled(!busy);
    }
}
