/*
 * List adapter for department records with a check box on each row. Checked records collect in
 * items, which DepartmentSelectionDialog reads when Done is tapped. Rows are recycled through a
 * ViewHolder kept in each view's tag. Membership uses contains and remove, so selection follows
 * AccessRecord's equals.
 */
package app.ui.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import app.access.model.AccessRecord;

import java.util.ArrayList;
import java.util.List;

import se.dravavia.android.evtero.R;

public class DepartmentAdapter extends ArrayAdapter<AccessRecord> {

    /**
     * Checked records in the order they were checked; empty at start.
     */
    public List<AccessRecord> items = new ArrayList<>();

    public class ViewHolder {
        public TextView nameView;
        public CheckBox checkBox;
    }

    public DepartmentAdapter (Context context, List<AccessRecord> department) {
        // getView inflates its own row layout, so no resource id is given here.
        super(context, -1, department);
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag

        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_department_selection, parent, false);

            viewHolder.nameView = convertView.findViewById(R.id.tv_department_selection);
            viewHolder.checkBox = convertView.findViewById(R.id.cb_department_selection);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final AccessRecord accessRecord = getItem(position);
        // Reset the recycled check box to this item's selection state
        viewHolder.checkBox.setOnCheckedChangeListener(null);
        // Clearing the listener first stops setChecked from firing the previous row's listener on
        // a recycled view, which would add or remove that row's record.
        viewHolder.checkBox.setChecked(items.contains(accessRecord));
        viewHolder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                items.add(accessRecord);
            } else {
                // Removes the first element equal to this record.
                items.remove(accessRecord);
            }
        });

        viewHolder.nameView.setText(accessRecord.getName());

        // Return the completed view to render on screen
        return convertView;
    }
}
