/*
 * Configures a SearchableListAdapter with both of its boolean constructor options on, and adds
 * nothing of its own.
 */
package app.evtero.locks;

import android.content.Context;

import app.lockstatus.adapter.SearchableListAdapter;

/**
 * Person list that the fragment's search field filters as text changes.
 */
public class PersonListAdapter extends SearchableListAdapter {

  public PersonListAdapter(Context context) {
    super(context, true, true);
  }
}
