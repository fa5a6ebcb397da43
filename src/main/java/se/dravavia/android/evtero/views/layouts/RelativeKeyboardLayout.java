package se.dravavia.android.evtero.views.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import app.ui.keyboard.KeyboardToggleHost;

/**
 * A relative layout that tells its listener whether the logo should be visible.
 * The logo is hidden when the measured height shrinks below the largest height seen,
 * which happens when the keyboard is opened.
 */
public class RelativeKeyboardLayout extends RelativeLayout implements KeyboardToggleHost {

    public KeyboardToggleListener toggleListener;
    public int maxHeight;

    public RelativeKeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Overridden on measure.
     * Will toggle the logo depending on whether the available height is smaller than the largest height seen.
     * @param widthMeasureSpec System
     * @param heightMeasureSpec System
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a listener no height is tracked, so maxHeight keeps its previous value.
        if (toggleListener == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // The height offered by the parent is compared against heights already laid out.
        int newHeight = View.MeasureSpec.getSize(heightMeasureSpec);

        // maxHeight only grows. At the first measure getHeight() is 0, so the logo shows. After a
        // layout at 1800 px, an offer of 1000 px hides it.
        maxHeight = Math.max(maxHeight, getHeight());

        if (maxHeight > newHeight) {
            toggleListener.setLogoVisible(false);
        } else {
            toggleListener.setLogoVisible(true);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setKeyboardToggleListener(KeyboardToggleListener onToggleListener) {
        toggleListener = onToggleListener;
    }
}
