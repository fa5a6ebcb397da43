/*
 * Holds one SplitEnabler, chosen when the class is initialised from the SDK level, that turns
 * motion event splitting on a ViewGroup on or off.
 */
package app.compat.util;

import android.os.Build;
import android.view.ViewGroup;

public final class SplitTouchCompat {

    public interface SplitEnabler
    {
        /**
         * Sets whether touches on different children can be dispatched as separate motion event
         * streams.
         */
        void setSplitEnabled(ViewGroup group, boolean enabled);
    }

    public static class SplitEnablerStub implements SplitEnabler{

        /**
         * Does nothing, so the group keeps its current splitting setting.
         */
        @Override
        public void setSplitEnabled(ViewGroup group, boolean enabled) {

        }
    }

    /**
     * Enable or disable motion event splitting on the group.
     *
     * @param group   - the viewgroup on which to enable this
     * @param enabled - enabled
     */
    public static class SplitEnablerImpl extends SplitEnablerStub {
        @Override
        public void setSplitEnabled(ViewGroup group, boolean enabled) {
            group.setMotionEventSplittingEnabled(enabled);
        }
    }

    public static class SplitEnablerLegacy extends SplitEnablerImpl{

    }

    public static class SplitEnablerApi21 extends SplitEnablerFallback  {}
    public static class SplitEnablerFallback extends SplitEnablerLegacy {}

    public static SplitEnabler impl;
    static
    {
        // Both branches pick a subclass of SplitEnablerImpl, so either level ends up calling
        // setMotionEventSplittingEnabled on the group.
        if(Build.VERSION.SDK_INT >= 21)
            impl = new SplitEnablerApi21();
        else
            impl = new SplitEnablerFallback();
    }
}
