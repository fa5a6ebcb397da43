/*
 * Realm person adapter that adds keyword search and first-letter section headers. filter builds a
 * query over the base collection, shows the results and rebuilds sections. updateData resets the
 * base data and reapplies any stored filter text. The sections map, together with the two display
 * flags, is what RealmListAdapter.getView reads.
 */
package app.lockstatus.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import io.realm.Case;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.HashMap;
import java.util.Locale;

import app.access.model.Person;

import se.dravavia.android.evtero.R;

public abstract class SearchableListAdapter extends RealmListAdapter<Person, SearchableListAdapter.ViewHolder> {
  public HashMap<String, Person> sections = new HashMap<>();
  public String filterText;
  public boolean showSections;
  public boolean showBatteryStatus;

  public SearchableListAdapter(Context context, boolean displaySectionHeaders, boolean displayBatteryStatus) {
    // No data at construction; until updateData runs, collection is null and filter only stores
    // its text.
    super(context, R.layout.list_item_person, null);
    showSections = displaySectionHeaders;
    showBatteryStatus = displayBatteryStatus;
  }

  public void filter(final String filterText) {
    this.filterText = filterText;

    // Each keyword opens its own group, and Realm joins consecutive groups with AND. For example,
    // "anna 12" matches persons where some field contains "anna" and some field contains "12".
    final String[] keywords = filterText.split(" ");

    final RealmQuery<Person> query = collection == null ? null : collection.where();

    if (query != null) {
      for (String keyword : keywords) {
        // Begin group
        // The group opened here must be closed by the end-group step below in the same loop pass.
        query.beginGroup();

        query.contains("Name", keyword, Case.INSENSITIVE);
        query.or();
        query.contains("Address", keyword, Case.INSENSITIVE);
        query.or();
        query.contains("SSN", keyword, Case.INSENSITIVE);

        // End group
        query.endGroup();
      }
      updateCollection(query.findAll());
      rebuildSections();
    }
  }

  public final void rebuildSections() {
    if (showSections) {
      sections.clear();
      // Walks the displayed (possibly filtered) data, so headers follow the current filter.
      for (Person person : this.adapterData) {
        String letter = person.getName().substring(0, 1).toUpperCase(Locale.US);
        // Only the first person seen for each letter is kept, and getView compares against that
        // person.
        if(!sections.containsKey(letter))
          sections.put(letter, person);
      }
    }
  }

  /**
   * Overloads, rather than overrides, the OrderedRealmCollection version. The super call resets
   * collection, so the reapplied filter runs on the new data.
   */
  public void updateData(RealmResults<Person> persons) {
    super.updateData(persons);
    if (filterText != null) {
      filter(filterText);
    }
    rebuildSections();
  }

  public static class ViewHolder {
    public TextView title;
    public TextView subtitle;
    public TextView sectionLetter;
    public ImageView icon;
    public ImageView sharedLockIcon;
    public ImageView personalLockIcon;
  }
}
