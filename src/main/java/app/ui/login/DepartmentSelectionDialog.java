/*
 * Department picker built on DialogBuilder, with two modes. Single selection shows a plain list of
 * names and reports the tapped record at once. Multi selection uses DepartmentAdapter check boxes
 * and reports when Done is tapped. Cancel reports onDismissed in both modes.
 */
package app.ui.login;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.List;

import app.access.model.AccessRecord;
import app.ui.dialog.DialogBuilder;

import se.dravavia.android.evtero.R;

/**
 * Dialog för att välja avdelning
 */
public class DepartmentSelectionDialog extends DialogBuilder {

    public DepartmentSelectionDialog(Context context, List<AccessRecord> departments, Listener listener, boolean singleSelection) {
        super(context);

        this.departments = departments;
        this.listener = listener;

        if(singleSelection) {
            // Names keep the order of departments, so list position i maps back to
            // departments.get(i).
            String[] revisedDepartmentList = new String[this.departments.size()];

            for(int i=0; i < this.departments.size(); i++) {
                revisedDepartmentList[i] = this.departments.get(i).getName();
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, revisedDepartmentList);
            setTitleRes(R.string.login_choose_department);
            setList(adapter, -1, this::onDepartmentClicked);
            setCancelListener(this.listener::onDismissed);
        } else {
            DepartmentAdapter departmentAdapter = new DepartmentAdapter(context, this.departments);
            setTitleRes(R.string.login_choose_department);
            setList(departmentAdapter, -1, null);
            View.OnClickListener onClickListener = view -> onDoneClicked(departmentAdapter, view);
            addButton(primaryView, R.string.done, onClickListener, false);
            setCancelListener(this.listener::onDismissed);
        }
    }

    public final List<AccessRecord> departments;

    public final Listener listener;

    public void onDepartmentClicked(AdapterView<?> adapterView, View view, int i, long l) {

        // Dismisses before reporting, whereas onDoneClicked reports first and dismisses
        // afterwards.
        dialog.dismiss();
        listener.onDepartmentSelected(departments.get(i));
    }

    public void onDoneClicked(DepartmentAdapter adapter, View view) {
        // Example: one checked record calls onDepartmentSelected; zero or three call
        // onDepartmentsSelected with an empty or three-element list. That list is the adapter's
        // own items list.
        if (adapter.items.size() == 1) {
            listener.onDepartmentSelected(adapter.items.get(0));
        } else {
            listener.onDepartmentsSelected(adapter.items);
        }
        dialog.dismiss();
    }

    public interface Listener {

        void onDepartmentSelected(AccessRecord accessRecord);

        void onDepartmentsSelected(List<AccessRecord> items);

        void onDismissed();
    }
}
