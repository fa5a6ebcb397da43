package app.ui.drawer;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import app.lockstatus.adapter.ItemListAdapter;

import se.dravavia.android.evtero.R;

/**
 * Adapter for drawer rows built from drawer_list_item; ViewHolder holds one row's icon and title
 * views.
 */
public class DrawerItemAdapter extends ItemListAdapter<DrawerItem, DrawerItemAdapter.ViewHolder> {

    public DrawerItemAdapter(Context c, List<DrawerItem> items) {
        super(c, R.layout.drawer_list_item, items);
    }

    public static class ViewHolder {
        public ImageView iconView;
        public TextView titleView;
    }
}
