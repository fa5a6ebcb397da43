/*
 * TextWatcher that asks a SearchEditText to refresh its clear icon on every text change; the
 * before and after callbacks do nothing.
 */
package app.ui.search;

import android.text.Editable;
import android.text.TextWatcher;

import se.dravavia.android.evtero.views.widgets.SearchEditText;

public class SearchTextWatcher implements TextWatcher {

    public final SearchEditText searchText;

    public SearchTextWatcher(SearchEditText searchText) {
        this.searchText = searchText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on each change, including text set from code.
        searchText.updateClearIcon();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
