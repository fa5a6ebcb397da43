// Stand-in for io.realm.RealmBaseAdapter (Realm android-adapters 2.x): a ListView adapter over an
// OrderedRealmCollection that redraws when RealmResults it shows change.
package io.realm;

import android.widget.BaseAdapter;

public abstract class RealmBaseAdapter<T extends RealmModel> extends BaseAdapter {
    protected OrderedRealmCollection<T> adapterData;
    final RealmChangeListener<RealmResults<T>> listener = results -> notifyDataSetChanged();

    public RealmBaseAdapter(OrderedRealmCollection<T> data) {
        // An unmanaged list is accepted here; RealmBaseAdapter throws IllegalStateException for
        // one.
        adapterData = data;
        if (data instanceof RealmResults) {
            ((RealmResults<T>) data).addChangeListener(listener);
        }
    }

    @Override
    public int getCount() {
        return adapterData == null ? 0 : adapterData.size();
    }

    @Override
    public T getItem(int position) {
        return adapterData == null ? null : adapterData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void updateData(OrderedRealmCollection<T> data) {
        if (adapterData instanceof RealmResults) {
            ((RealmResults<T>) adapterData).removeChangeListener(listener);
        }
        if (data instanceof RealmResults) {
            ((RealmResults<T>) data).addChangeListener(listener);
        }
        adapterData = data;
        notifyDataSetChanged();
    }
}
