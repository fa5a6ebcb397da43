package app.lockstatus.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import app.actiondata.h_2;
import app.actiondata.v0;
import app.actiondata.w0;

import io.realm.internal.TableQuery;

import java.util.HashMap;
import java.util.Locale;

import app.access.model.Person;

import se.dravavia.android.evtero.R;

/**
 * Person list with optional letter headers and battery icons. sections maps an uppercase first
 * letter to the first person with that letter, in list order.
 */
public abstract class SearchableListAdapter extends RealmListAdapter<Person, SearchableListAdapter.ViewHolder> {
  public HashMap<String, Person> sections = new HashMap<>();
  public String filterText;
  public boolean showSections;
  public boolean showBatteryStatus;

  public SearchableListAdapter(Context context, boolean displaySectionHeaders, boolean displayBatteryStatus) {
    super(context, R.layout.list_item_person, null);
    showSections = displaySectionHeaders;
    showBatteryStatus = displayBatteryStatus;
  }

  /**
   * Each space-separated keyword adds a bracketed group of case-insensitive conditions on Name,
   * Address and SSN. Repeated spaces give empty keywords, and each still adds a group.
   */
  public void filter(final String filterText) {
    this.filterText = filterText;

    final String[] keywords = filterText.split(" ");

    // With no collection, the text is still stored and gets applied on the next updateData.
    final v0<Person> query = collection == null ? null : collection.d();

    if (query != null) {
      for (String keyword : keywords) {
        // Begin group
        query.b.H();
        // The group opened here must be closed by the end-group step below in the same loop pass.
        final TableQuery groupStart = query.c;
        groupStart.nativeGroup(groupStart.b);
        groupStart.c = false;

        query.a("Name", keyword, h_2.INSENSITIVE);
        query.i();
        query.a("Address", keyword, h_2.INSENSITIVE);
        query.i();
        query.a("SSN", keyword, h_2.INSENSITIVE);

        // End group
        query.b.H();
        final TableQuery groupEnd = query.c;
        groupEnd.nativeEndGroup(groupEnd.b);
        groupEnd.c = false;
      }
      updateCollection(query.d());
      rebuildSections();
    }
  }

  public final void rebuildSections() {
    if (showSections) {
      sections.clear();
      for (Person person : this.a) {
        // Names must not be empty, because substring(0, 1) throws on an empty name. Locale.US
        // keeps the letter the same on every device locale.
        String letter = person.n0().substring(0, 1).toUpperCase(Locale.US);
        // Only the first person for each letter is stored, so only that row shows the header.
        if(!sections.containsKey(letter))
          sections.put(letter, person);
      }
    }
  }

  public void updateData(w0<Person> lockDtos) {
    super.d(lockDtos);
    // An active filter is reapplied to the new data before the sections are rebuilt.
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
