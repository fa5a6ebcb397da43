/*
 * Realm adapter that renders person rows. getView casts this adapter to SearchableListAdapter and
 * each item to Person, so it only works through that subclass. The collection field keeps the
 * unfiltered data that filtering queries. updateData replaces that field, but updateCollection
 * only changes what is displayed. As a result, each filter starts again from the full data and
 * does not narrow the previous result.
 */
package app.lockstatus.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.realm.OrderedRealmCollection;
import io.realm.RealmBaseAdapter;
import io.realm.RealmObject;
import io.realm.RealmResults;

import java.util.Iterator;
import java.util.Locale;

import app.access.model.Permission;
import app.access.model.Person;
import app.lockstatus.LockBatterySwitchMap;

import se.dravavia.android.evtero.R;
import se.dravavia.tesapp.tesrest.model.generaldata.LockDto;

/**
 * Realm-backed list adapter that renders person rows.
 */
public abstract class RealmListAdapter<T extends RealmObject, Y> extends RealmBaseAdapter<T> {
  public int layoutResId;
  public Context context;
  public OrderedRealmCollection<T> collection;

  /**
   * data may be null, which leaves collection null until updateData supplies results.
   */
  public RealmListAdapter(Context context, final int layoutResId, RealmResults<T> data) {
    super(data);
    this.layoutResId = layoutResId;
    this.context = context;
    this.collection = data;
  }

  @Override
  public void updateData(OrderedRealmCollection<T> collection) {
    super.updateData(collection);
    // Records the new base data that later filter queries are built from.
    this.collection = collection;
  }

  /**
   * Shows the given results while leaving collection untouched, so the next filter still searches
   * the full set.
   */
  public void updateCollection(RealmResults<T> collection) {
    super.updateData(collection);
  }

  @Override
  public final View getView(final int position, View convertView, final ViewGroup parent) {
    if(convertView == null) {
      final LayoutInflater inflater = LayoutInflater.from(context);
      final SearchableListAdapter.ViewHolder holder;

      convertView = inflater.inflate(layoutResId, parent, false);
      holder = new SearchableListAdapter.ViewHolder();
      holder.sectionLetter = convertView.findViewById(R.id.section_letter);
      holder.title = convertView.findViewById(R.id.title);
      holder.subtitle = convertView.findViewById(R.id.subtitle);
      holder.icon = convertView.findViewById(R.id.icon);
      // The arrow icon is the same on every row, so it is set once when the row is inflated.
      holder.icon.setImageResource(R.drawable.ic_list_arrow_right);
      holder.sharedLockIcon = convertView.findViewById(R.id.shared_lock);
      holder.personalLockIcon = convertView.findViewById(R.id.personal_lock);
      convertView.setTag(holder);
    }

    final RealmObject item = (RealmObject) getItem(position);
    final Object tag = convertView.getTag();
    final SearchableListAdapter adapter = (SearchableListAdapter) this;
    final Person person = (Person) item;
    final SearchableListAdapter.ViewHolder holder = (SearchableListAdapter.ViewHolder) tag;
    final String name = person.getName();
    holder.title.setText(name);
    // TextUtils.isEmpty treats a null address like an empty one, so both hide the subtitle.
    if (!TextUtils.isEmpty(person.getAddress())) {
      holder.subtitle.setVisibility(View.VISIBLE);
      holder.subtitle.setText(person.getAddress());
    } else {
      holder.subtitle.setVisibility(View.GONE);
    }
    if (adapter.showSections) {
      // An empty name makes substring throw StringIndexOutOfBoundsException; a null name throws
      // NullPointerException.
      final String letter = name.substring(0, 1).toUpperCase(Locale.US);
      final Person firstInSection = adapter.sections.get(letter);
      // The letter appears only on the first person stored for that letter in sections, so it
      // heads its group. When showSections is false, this view's visibility is left as the layout
      // sets it.
      if (firstInSection != null && firstInSection.equals(person)) {
        holder.sectionLetter.setText(letter);
        holder.sectionLetter.setVisibility(View.VISIBLE);
      } else {
        holder.sectionLetter.setVisibility(View.GONE);
      }
    }
    if (adapter.showBatteryStatus) {
      // Both icons start hidden and become visible only if a matching permission sets them, so a
      // person with no such permissions shows neither.
      holder.sharedLockIcon.setVisibility(View.GONE);
      holder.personalLockIcon.setVisibility(View.GONE);
      LockDto.BatteryStatus personalStatus = LockDto.BatteryStatus.OK;
      final Iterator iterator = person.getItems().iterator();
      LockDto.BatteryStatus sharedStatus = personalStatus;
      while (iterator.hasNext()) {
        final Permission permission = (Permission) iterator.next();
        // valueOf throws if getBatteryStatus() is not the name of a BatteryStatus constant.
        final LockDto.BatteryStatus lockStatus = LockDto.BatteryStatus.valueOf(permission.getBatteryStatus());
        // Lock types shown with the shared-lock icon
        if (permission.getDeviceType() == LockDto.DEVICE_TYPE_CARELOCK_GATE || permission.getDeviceType() == LockDto.DEVICE_TYPE_CARELOCK_ACE_GATE
            || permission.getDeviceType() == LockDto.DEVICE_TYPE_CARELOCK_ACE_GATE_S || permission.getDeviceType() == LockDto.DEVICE_TYPE_GEARLOCK_GATE) {
          // The status with the larger ordinal wins, so the enum's declaration order decides which
          // one is kept. For example, statuses with ordinals 0, 2 and 1 leave sharedStatus at
          // ordinal 2.
          if (lockStatus.ordinal() > sharedStatus.ordinal()) {
            sharedStatus = lockStatus;
          }
          // The icon is redrawn on each matching permission, so after the loop it shows the
          // running maximum.
          LockBatterySwitchMap.setBatteryIcon(sharedStatus, holder.sharedLockIcon);
          continue;
        }
        // This device type affects neither icon.
        if (permission.getDeviceType() == LockDto.DEVICE_TYPE_CARELOCK_MED) {
          continue;
        }
        // Starting from OK means a status whose ordinal is lower than OK's never shows; the icon
        // stays at OK.
        if (lockStatus.ordinal() > personalStatus.ordinal()) {
          personalStatus = lockStatus;
        }
        LockBatterySwitchMap.setBatteryIcon(personalStatus, holder.personalLockIcon);
      }
    }

    return convertView;
  }
}
