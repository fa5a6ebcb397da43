package app.compat.util;

import app.compat.scroll.ScrollInsetsHelper;
import app.compat.scroll.ScrollInsetsState;
import android.view.View;
import android.view.WindowInsets;

/**
 * Lets the target adjust the top system window inset before the insets
 * are applied to the view.
 */
public final class InsetsListener implements View.OnApplyWindowInsetsListener
{

    /**
     * The listener to query
     */
    public final InsetsTarget listener;

    /**
     * Create the insets listener
     * @param listener the listener to query
     */
    public InsetsListener(InsetsTarget listener)
    {
        this.listener = listener;
    }

    /**
     * Apply window insets to the view
     * @param v the view
     * @param insets the initial insets
     * @return the consumed insets
     */
    @Override
    public WindowInsets onApplyWindowInsets(View v, WindowInsets insets)
    {
        return applyTopInsets(v, new WindowInsetsCompat(insets)).windowInsets;
    }

    /**
     * Modify the top inset of the window
     * @param v the view
     * @param insets the initial insets
     * @return the compat wrapper around the new insets
     */
    private WindowInsetsCompat applyTopInsets(View v, WindowInsetsCompat insets)
    {
        // The cast throws ClassCastException unless the target given to the constructor is a
        // ScrollInsetsState.
        ScrollInsetsState state = (ScrollInsetsState) query();
        int top = insets.windowInsets.getSystemWindowInsetTop();
        int newTop = ScrollInsetsHelper.updateTopInset(state.owner, top);
        // The insets are rebuilt only when the top value changes. Otherwise the original object
        // passes through untouched. Left, right and bottom are carried over, so only the top
        // differs.
        if(newTop != top){
            int left = insets.windowInsets.getSystemWindowInsetLeft();
            int right = insets.windowInsets.getSystemWindowInsetRight();
            int bottom = insets.windowInsets.getSystemWindowInsetBottom();

            insets = new WindowInsetsCompat(insets.windowInsets.replaceSystemWindowInsets(left,newTop,right,bottom));
        }
        // Insets are applied to the view whether they were adjusted or left as they came.
        return ViewCompat.impl.applyWindowInsets(v, insets);
    }


    /**
     * Get the listener to query for the values to be modified
     * @return the listener
     */
    private InsetsTarget query(){
        return listener;
    }

}
