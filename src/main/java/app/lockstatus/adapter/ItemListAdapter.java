/*
 * ArrayAdapter that inflates each row view once from layoutResId and keeps a drawer ViewHolder in
 * the view's tag. Recycled views skip both the inflation and the findViewById lookups.
 */
package app.lockstatus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

import app.ui.drawer.DrawerItem;
import app.ui.drawer.DrawerItemAdapter;

import se.dravavia.android.evtero.R;

public abstract class ItemListAdapter<T, Y> extends ArrayAdapter<T> {
  public int layoutResId;

  public ItemListAdapter(Context context, int layoutResId, List<T> list) {
    super(context, layoutResId, list);
    this.layoutResId = layoutResId;
  }

  @Override
  public final View getView(int position, View v, ViewGroup parent) {
    // Only a fresh row needs inflating; a recycled view already carries its holder in the tag.
    if(v == null) {
      LayoutInflater layoutInflater = LayoutInflater.from(getContext());
      DrawerItemAdapter.ViewHolder h;

      v = layoutInflater.inflate(this.layoutResId, parent, false);
      h = new DrawerItemAdapter.ViewHolder();
      h.titleView = v.findViewById(R.id.title);
      h.iconView = v.findViewById(R.id.icon);
      v.setTag(h);
    }

    final T item = getItem(position);
    final Object tag = v.getTag();
    // Every item must be a DrawerItem at runtime, otherwise this cast throws ClassCastException.
    final DrawerItem drawerItem = (DrawerItem) item;
    final DrawerItemAdapter.ViewHolder holder = (DrawerItemAdapter.ViewHolder) tag;
    // titleRes and iconRes are resource ids, not literal text or bitmaps.
    holder.titleView.setText(drawerItem.titleRes);
    holder.iconView.setImageResource(drawerItem.iconRes);
    return v;
  }
}
