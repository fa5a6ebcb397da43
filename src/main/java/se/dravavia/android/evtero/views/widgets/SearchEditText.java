/*
 * Search field whose right-hand compound drawable shows a search icon while empty and a clear icon
 * once it has text. Lifting a touch over that icon empties the field. The constructor sets the
 * icon once, installs the touch handler and hands this field to a SearchTextWatcher.
 */
package se.dravavia.android.evtero.views.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import app.ui.search.SearchTextWatcher;

import se.dravavia.android.evtero.R;

/**
 * Edit text that is used by the search view toggling the icon to clear.
 */
public class SearchEditText extends AppCompatEditText {
    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        //Force update icon on create.
        updateClearIcon();
        setOnTouchListener(
                (v, event) -> {
                    if (event.getAction() != MotionEvent.ACTION_UP) {
                        return false;
                    }

                    // Index 2 of getCompoundDrawables is the right drawable.
                    Drawable x = getCompoundDrawables()[2];
                    if (x == null) {
                        return false;
                    }
                    // Hit test on the icon strip: with width 400, right padding 16 and a 48-pixel
                    // icon, x must lie between 336 and 400.
                    if (event.getX() > getWidth() - getPaddingRight() - x.getIntrinsicWidth()
                            && event.getX() < getWidth() && event.getY() > 0
                            && event.getY() < getHeight()) {
                        setText("");
                        updateClearIcon();
                    } else {
                        v.performClick();
                    }
                    // Returning false lets the EditText's own onTouchEvent still run.
                    return false;
                }
        );

        addTextChangedListener(new SearchTextWatcher(this));
    }

    public void updateClearIcon() {
        if (TextUtils.isEmpty(getText())) {
            setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_list_search, 0);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_list_clear, 0);
        }
    }
}
